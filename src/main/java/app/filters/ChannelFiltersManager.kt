/*
 * Gates access to the channel filters repository behind an initial consistency check. start stores
 * the resync and refresh callbacks, runs the check, waits for any resync job, and only then sets
 * the ready flag exposed as state. Lookups suspend in whenEnabled until that flag is set. get and
 * runAfterCheck instead go through ensureConsistent, which runs the check again once ready.
 */
package app.filters

import androidx.room.coroutines.createFlow
import app.channel.dao.ChannelFilterKeyRow
import app.log.TaggedLogger
import app.resolve.Result
import app.subscription.FreshServerTimeCache
import channels.ChannelFilterRequest
import config.ConfigRepository
import time.TimeManager
import app.ui.controller.ControllerBase
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import org.joda.time.DateTime

class ChannelFiltersManager(
    val channelFiltersRepository: ChannelFiltersRepository,
    val timeManager: TimeManager,
    val dataFreshness: FreshServerTimeCache
) : ControllerBase(10), ChannelStateSource, ConfigRepository {
    val logger = TaggedLogger("ChannelFiltersManager")
    /**
     * The inherited isInitialized flow; the methods below cast it to MutableStateFlow, and only
     * start sets it to true.
     */
    override val state: StateFlow<Boolean> get() = isInitialized

    var resyncAction: (suspend () -> Job?)? = null
    var onRefreshed: (suspend (List<ChannelFilterKeyRow>) -> Unit)? = null

    /**
     * A failed check counts as consistent, so no resync runs. An inconsistent result returns the
     * resync job, or null when no resync action is set.
     */
    suspend fun checkDataConsistency(): Job? {
        val isConsistent = channelFiltersRepository.check()
            .onFailure {
                logger.warning("Failed to check channel filters data consistency. Assuming consistent.")
            }
            .getOrDefault(true)

        logger.info("Channel filters data consistency check. Is consistent: $isConsistent.")

        if (!isConsistent) {
            return resyncAction?.invoke()
        }
        return null
    }

    // Waits until the initial consistency check has finished before handing out the repository.
    suspend fun <T> whenEnabled(fn: suspend (ChannelFiltersRepository) -> T): T {
        val ready = state as MutableStateFlow<Boolean>
        if (!ready.value) {
            ready.first { it }
        }
        return fn(channelFiltersRepository)
    }

    /**
     * Unlike whenEnabled, this may start a fresh consistency check before fn runs, but it does not
     * wait for any resync job that check returns.
     */
    suspend fun <T> runAfterCheck(fn: suspend (ChannelFiltersRepository) -> T): T {
        ensureConsistent()
        return fn(channelFiltersRepository)
    }

    suspend fun getFiltersForChannel(channelId: Long) =
        whenEnabled { repository -> repository.getFiltersForChannel(channelId) }

    /**
     * Room's createFlow re-runs the query whenever any of the three listed tables changes.
     * distinctUntilChanged drops identical rows, and flatMapLatest drops the defaults flow of an
     * older row when a new one arrives.
     */
    fun get(key: String): Flow<List<ChannelFilterKeyRow>> {
        val localSource = channelFiltersRepository.localSource
        val store = localSource.store
        val dao = store.dao
        val rows = createFlow(
            dao.database,
            true,
            arrayOf("ChannelToFilterCrossRef", "ChannelEntity", "ChannelFilterEntity")
        ) { connection ->
            dao.readFilterWithChannels(connection, key)
        }
        val loadFilter = { store.getChannelWithFilters(key) }
        return rows
            .distinctUntilChanged()
            .flatMapLatest { row -> store.withDefaults(row, loadFilter) }
            .map { localSource.toDomain(it) }
            .flowOn(localSource.dispatcher)
            .onStart { ensureConsistent() }
            .map { it?.channels.orEmpty() }
    }

    /**
     * The callbacks are stored before the check so that any resync it starts can use them. Setting
     * the flag last releases waiting whenEnabled callers only after that resync job has joined.
     */
    suspend fun start(
        resync: suspend () -> Job?,
        onRefreshed: suspend (List<ChannelFilterKeyRow>) -> Unit
    ) {
        resyncAction = resync
        this.onRefreshed = onRefreshed
        checkDataConsistency()?.join()
        (state as MutableStateFlow<Boolean>).value = true
    }

    /**
     * The freshness time and onRefreshed are applied only on success; a failed refresh returns its
     * failure untouched.
     */
    suspend fun refreshCache() = channelFiltersRepository.refresh().onSuccess {
        logger.info("Channel filters cache refresh completed.")
        val time = timeManager.clock.now()
        dataFreshness.updateFreshTime(time, null)
        onRefreshed?.invoke(it)
    }

    /**
     * Before start finishes, this only waits for the ready flag and skips the check. After that,
     * each call runs a new check without joining its resync job.
     */
    suspend fun ensureConsistent() {
        val ready = state as MutableStateFlow<Boolean>
        if (ready.value) {
            checkDataConsistency()
        } else {
            ready.first { it }
        }
    }

    override suspend fun isFresh(currentTime: DateTime) = dataFreshness.restore(currentTime)

    suspend fun getChannelById(channelId: Long) = whenEnabled { it.localSource.store.getChannelById(channelId) }

    suspend fun getChannelByKey(request: ChannelFilterRequest) = whenEnabled { it.localSource.store.getChannelByKey(request.key) }

    suspend fun getChannelFilter(request: ChannelFilterRequest): Result<ChannelFilter?> = whenEnabled { it.localSource.getChannelFilter(request.key) }
}
