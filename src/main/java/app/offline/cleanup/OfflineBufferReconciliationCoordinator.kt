/*
 * Watches offline connectivity, the configured target buffer duration, the stored content list and
 * a pending flag, combines them into snapshots, and reconciles downloaded content against the
 * target. init starts one collector, and each distinct snapshot is compared with the last snapshot
 * taken while offline mode was allowed. With no such baseline, or with a smaller target, every
 * item over its target is trimmed and then fetching resumes. Otherwise only items that grew past
 * their target since the baseline are trimmed. In both cases items whose refresh finished are
 * marked in the store.
 */
package app.offline.cleanup

import app.connectivity2.AppConnectivityModeManager
import app.connectivity.isOfflineConnectivity
import app.log.TaggedLogger
import app.offline.content.ContentRepository
import app.playback2.ConfigRepositoryImpl
import app.resolve.EmptyContextProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import org.joda.time.Duration

class OfflineBufferReconciliationCoordinator(
    connectivityModeManager: AppConnectivityModeManager,
    private val contentRepo: ContentRepository,
    private val configRepo: ConfigRepositoryImpl,
    private val fetcher: OfflineContentFetcher,
    private val cleaner: OfflineContentCleaner,
    private val coroutineScope: EmptyContextProvider,
) : Initializable {
    private val logger = TaggedLogger("OfflineBufferReconciliationCoordinator")

    /**
     * Emits only when the offline flag flips, so mode changes that keep the same offline status
     * produce no new snapshot.
     */
    private val connectivityFlow: Flow<*> =
        connectivityModeManager.userConnectivityModeFlow.map { it.isOfflineConnectivity }
            .distinctUntilChanged()

    private val reconcilePending: MutableStateFlow<Boolean> =
        MutableStateFlow(false)

    suspend fun reconcileContent(oldState: ReconciliationSnapshot?, newState: ReconciliationSnapshot) {
        // Without a baseline there is nothing to measure growth against; init sends that case to
        // reconcileTargetDecrease instead.
        if (oldState == null) return

        val oldContent = oldState.offlineContent
        val newContent = newState.offlineContent
        val config = newState.configTargetDuration

        val surplusContent = newContent.filter { content ->
            content.playableDuration > content.resolveTargetDuration(config)
        }

        // Example with a resolved target of 60 min: an item that went from 70 to 80 min grew and
        // is trimmed, while one still at 70 min is not trimmed again. An item absent from the old
        // snapshot counts from zero.
        val grownContent = surplusContent.filter { newlyEvaluatedContent ->
            val oldContentForItem = oldContent.firstOrNull { it.contentId == newlyEvaluatedContent.contentId }
            val oldDuration = oldContentForItem?.playableDuration ?: Duration.ZERO

            return@filter newlyEvaluatedContent.playableDuration > oldDuration
        }

        val unpinnedContent = newContent.filter { it.refreshFinished }

        if (grownContent.isNotEmpty()) {
            val logContent =
                grownContent.joinToString(prefix = "[", postfix = "]") { "${it.contentId.value} [p${it.playableDuration}, u${it.eventualUnplayedDuration}]" }

            logger.info("Reconcile content growth. Surplus detected for content: $logContent. Stopping downloads and cleaning surplus.")

            // refreshFinished is false here, unlike the true that reconcileTargetDecrease passes.
            cleaner.deleteSurplusForAll(grownContent, config, refreshFinished = false)
        }

        // Runs on every reconcile, whether or not anything was trimmed.
        for (content in unpinnedContent) {
            contentRepo.store.updateContent(content.contentId, true)
        }
    }

    suspend fun reconcileTargetDecrease(newState: ReconciliationSnapshot) {
        val newContent = newState.offlineContent
        val config = newState.configTargetDuration

        val surplusContent = newContent.filter { content ->
            content.playableDuration > content.resolveTargetDuration(config)
        }

        // Fetching is requested in both branches, but only after the surplus is deleted, so new
        // downloads start from the trimmed state.
        if (surplusContent.isEmpty()) {
            fetcher.fetchDownloadableContent(config)
        } else {
            val logContent = surplusContent.joinToString(prefix = "[", postfix = "]") { "${it.contentId.value} [p${it.playableDuration}, u${it.eventualUnplayedDuration}]" }

            logger.info("Reconcile target decrease or initial. Content with surplus detected for content: $logContent. Stopping downloads and cleaning surplus.")

            cleaner.deleteSurplusForAll(surplusContent, config, true)

            fetcher.fetchDownloadableContent(newState.configTargetDuration)
        }
    }

    override fun init() {
        coroutineScope.launch {
            // The last snapshot taken while offline mode was allowed; none means the next one is initial.
            var latest: ReconciliationSnapshot? = null
            // The builder is cast to the four-argument function that combine expects, so its
            // parameter order must match the order of the flows passed to combine.
            @Suppress("UNCHECKED_CAST")
            val snapshot = PlayerSnapshotBuilder(5, null) as suspend (Boolean, Duration, List<SyncableContent>, Boolean) -> ReconciliationSnapshot
            combine(connectivityFlow as Flow<Boolean>, configRepo.targetBufferDurationFlow.filterNotNull(), contentRepo.contentList(), reconcilePending, snapshot)
                .distinctUntilChanged()
                .collect { newState ->
                    val oldState = latest.takeIf { it?.offlineModeAllowed == true }
                    // This is recorded before the early return, so a postponed snapshot with
                    // offline mode allowed becomes the next baseline even though it was not
                    // reconciled.
                    latest = newState
                    if (!newState.offlineModeAllowed || newState.postponeReconciliation) return@collect
                    if (oldState == null || newState.configTargetDuration < oldState.configTargetDuration) reconcileTargetDecrease(newState)
                    else reconcileContent(oldState, newState)
                }
        }
    }
}
