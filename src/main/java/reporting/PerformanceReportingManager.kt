package reporting

import api.PerformanceApi
import app.log.TaggedLogger
import app.resolve.Failure
import app.resolve.Success
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import performance.PerformanceEventDao

/**
 * Records performance events in the local store and sends the stored events to performance_events,
 * oldest first. An event leaves the store only once it was sent; a failed send keeps it for the next report.
 */
class PerformanceReportingManager(
    private val dao: PerformanceEventDao,
    private val api: PerformanceApi,
    private val scope: CoroutineScope,
) {
    private val logger = TaggedLogger("PerformanceReportingManager")

    /** At most one submission runs at a time. */
    private var submissionJob: Job? = null

    suspend fun report(event: PerformanceEvent) {
        dao.insert(event.toEntity())
        if (submissionJob?.isActive != true) {
            submissionJob = scope.launch { submitPendingReports() }
        }
    }

    suspend fun submitPendingReports() {
        while (true) {
            val batch = dao.getOldest(BATCH_SIZE)
            if (batch.isEmpty()) return
            when (val result = api.postPerformanceEvents(batch.map { it.toDto() })) {
                is Success -> batch.forEach { dao.delete(it.id) }
                is Failure -> {
                    logger.info("Sending ${batch.size} performance events failed: ${result.throwable.message}")
                    return
                }
            }
        }
    }

    private companion object {
        const val BATCH_SIZE = 50
    }
}
