/*
 * Tracks which synced content can be played or buffered offline, and drives the cleanup, refresh
 * and download work around offline mode. Connectivity mode, config and preferences flows are
 * combined into availability flows. statusFlow and offlineItems map the repository's content list
 * into per-content playability, while refreshContent computes a buffer percentage from the store's
 * playback duration. init launches two startup collectors, and onAuthenticated refreshes config
 * before (re)starting three jobs: one purges stale tracks, one refreshes after going online and
 * one fetches downloads when availability turns on. setSyncing writes the offline flag to the
 * store before asking the fetcher to resume, queue or cancel work.
 */
package app.offline.cleanup

import app.artwork.Content
import app.artwork.ContentId
import app.artwork.ContentState
import app.connectivity.isOfflineConnectivity
import app.connectivity2.AppConnectivityModeManager
import app.connectivity2.ConnectivityMode2
import app.connectivity2.OnlineMode
import app.coroutines.AppFlagsRepository
import app.log.TaggedLogger
import app.offline.content.ContentRepository
import app.playback2.ConfigRepositoryImpl
import app.playback2.ResolveStatusLambda
import app.player.ProcessLifecycleObserver
import app.resolve.EmptyContextProvider
import app.resolve.Result
import app.resolve.ResultException
import app.resolve.Success
import app.user.UserContextManager
import app.resolve.failureOf
import com.obrezo.domain.playback.errors.ContentNotEnabledForOfflineError
import com.obrezo.domain.playback.errors.ContentNotReadyToPlayOfflineError
import com.obrezo.domain.playback.errors.ContentNotSupportedForOfflineError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import org.joda.time.Duration
import kotlin.math.roundToInt

/**
 * The three observer jobs are kept as mutable fields, so onAuthenticated can cancel a previous job
 * before replacing it. The passed EmptyContextProvider serves as the CoroutineScope for the
 * launches and stateIn calls here, except the fetch job, which runs on the fetcher's own scope.
 */
class OfflineContentManager(
    internal val contentRepository: ContentRepository,
    internal val configRepository: ConfigRepositoryImpl,
    private val connectivityModeManager: AppConnectivityModeManager,
    internal val contentFetcher: OfflineContentFetcher,
    private val appFlagsRepository: AppFlagsRepository,
    internal val appForegroundSource: ProcessLifecycleObserver,
    internal val userContextManager: UserContextManager,
    coroutineScope: EmptyContextProvider,
) : Initializable {
    internal val coroutineScope: CoroutineScope = coroutineScope

    internal val logger = TaggedLogger("OfflineModeContentManager")

    // Whether the current connectivity mode allows offline playback
    private val _offlineModeState: Flow<Boolean> =
        connectivityModeManager.userConnectivityModeFlow
            .map { it.isOfflineConnectivity }
            .distinctUntilChanged()

    /**
     * Whether offline use is available, combining offline mode availability,
     * the offline mode config and the preferences (once they are loaded).
     */
    internal val _offlineAvailability: Flow<Boolean> =
        combine(
            _offlineModeState,
            configRepository.configFlow,
            configRepository.preferencesFlow.map { it != null },
        ) { offlineModeEnabled, offlineModeConfig, isContentKindRequirementMet ->
            offlineModeEnabled
                    && offlineModeConfig != null
                    && isContentKindRequirementMet
        }.distinctUntilChanged()

    /**
     * Same as the availability flow but without the preferences check, so stale-track purging
     * does not depend on preferences.
     */
    internal val _offlineModeActive: Flow<Boolean> =
        combine(
            _offlineModeState,
            configRepository.configFlow.map { it != null },
        ) { offlineModeEnabled, offlineModeFeatureEnabled ->
            offlineModeEnabled && offlineModeFeatureEnabled
        }.distinctUntilChanged()

    /**
     * Starts eagerly in the manager's scope with WAITING_IN_QUEUE, so refreshContent can read a
     * reason synchronously before the combined flows have emitted.
     */
    private val _queueStatus: StateFlow<WaitReason> =
        combine(
            connectivityModeManager.offlineModeConfigFlow,
            configRepository.preferencesFlow,
            ResolveStatusLambda(2, null, null) as suspend (ConnectivityMode2, SyncNetwork?) -> WaitReason,
        ).stateIn(coroutineScope, SharingStarted.Eagerly, WaitReason.WAITING_IN_QUEUE)

    /**
     * Recomputes the status of every synced content whenever the content list or the offline
     * connectivity flag changes, starting from an empty list. Availability here is only the
     * connectivity flag; config and preferences are not consulted.
     */
    val statusFlow: StateFlow<List<PlayabilityStatus>> =
        combine(
            contentRepository.contentList(),
            _offlineModeState,
        ) { syncables, offlineModeAvailable ->
            syncables.map { resolveOfflineStatus(it.contentId, offlineModeAvailable, syncables) }
        }.stateIn(coroutineScope, SharingStarted.Eagerly, emptyList())

    /** Each synced content with its status, recomputed as statusFlow is. */
    val offlineItems: StateFlow<List<SimpleContentIdWithSyncState>> =
        combine(
            contentRepository.contentList(),
            _offlineModeState,
        ) { syncables, offlineModeAvailable ->
            syncables.map { SimpleContentIdWithSyncState(it.contentId, resolveOfflineStatus(it.contentId, offlineModeAvailable, syncables)) }
        }.stateIn(coroutineScope, SharingStarted.Eagerly, emptyList())

    /**
     * Handles of the collectors started in onAuthenticated, kept so that a repeat call cancels the
     * old collectors instead of running duplicates.
     */
    internal var offlineModeJob: Job? = null
    internal var connectivityJob: Job? = null
    internal var availabilityJob: Job? = null

    /**
     * Measures the time since the stored non-online streak start timestamp. Nothing happens when
     * no timestamp is stored or the streak is within maxOfflineDuration. Example: a 31-day streak
     * exceeds the 30-day limit, so all offline tracks are deleted, and if the user mode is
     * currently online, downloadable content is fetched again up to the target buffer duration.
     * The return@let calls leave only the lambda, so the function still completes normally.
     */
    internal suspend fun deleteStaleOfflineTracks() =
        appFlagsRepository.preferences.getNonOnlineStreakStartTimestamp()
            ?.let { Duration(it, DateTime.now()) }
            .let { sinceStartedAsOfflineOrNoInternet ->
                if (sinceStartedAsOfflineOrNoInternet == null) {
                    logger.info("No non-online streak start timestamp stored.")
                    return@let
                }

                // Don't purge offline tracks if they're still not stale
                if (sinceStartedAsOfflineOrNoInternet <= maxOfflineDuration) {
                    logger.info("Offline tracks still valid. Time since entering offline/no internet mode: $sinceStartedAsOfflineOrNoInternet")
                    return@let
                }

                // Delete stale offline tracks
                logger.debug("Deleting offline tracks; offline/no internet mode started $sinceStartedAsOfflineOrNoInternet ago.")
                contentRepository.logger.debug("Deleting all offline tracks.")
                contentRepository.deleteOfflineTracks()

                // If online, refresh buffers
                if (connectivityModeManager.userConnectivityModeFlow.value is OnlineMode) {
                    val targetBufferDuration = configRepository.targetBufferDurationFlow.value
                    if (targetBufferDuration == null) {
                        logger.broadcastError("refreshBuffers: no target buffer duration configured - should not happen.")
                    } else {
                        contentFetcher.fetchDownloadableContent(targetBufferDuration)
                    }
                }
            }

    /**
     * Runs inside the connectivity collector, so later mode emissions are not handled until the
     * app is back in the foreground and the refresh returns.
     */
    internal suspend fun refreshAfterConnectivityChange() {
        // Wait until app returns to foreground
        appForegroundSource.foreground.first { it }

        contentRepository.refreshAfterOnline()
    }

    /**
     * Maps content to one of three states. It is disabled when offline mode is off or the id is
     * not in the list, and playable once its eventual unplayed duration reaches the 10-minute
     * threshold; otherwise it is enabled but not yet playable. Example: 12 minutes unplayed gives
     * PlayableState, while 9 minutes gives EnabledNotPlayableState.
     */
    private fun resolveOfflineStatus(
        contentId: ContentId,
        offlineModeEnabled: Boolean,
        syncables: List<SyncableContent>,
    ): PlayabilityStatus {
        if (!offlineModeEnabled) return DisabledPlayback.INSTANCE

        val stateForContent = syncables.find { it.contentId == contentId } ?: return DisabledPlayback.INSTANCE
        if (stateForContent.isPastThreshold()) return PlayableState.INSTANCE

        return EnabledNotPlayableState.INSTANCE
    }

    /**
     * Returns DisabledBuffer at once unless the current mode is offline connectivity. Otherwise it
     * reads the current content list, the store's playback duration (on the store's dispatcher)
     * and the latest queue reason, then delegates to computeDownloadStatus.
     */
    suspend fun refreshContent(contentId: ContentId): BufferedPlayability {
        if (!isOfflineModeEnabled()) return DisabledBuffer.INSTANCE
        val offlineModeAvailable = isOfflineModeEnabled()
        val synced = contentRepository.contentList().value
        val store = contentRepository.store
        val progress = withContext(store.dispatcher) { store.playbackDuration(contentId) }
        return computeDownloadStatus(
            contentId,
            offlineModeAvailable,
            synced,
            progress,
            _queueStatus.value,
        )
    }

    /**
     * Returns DisabledBuffer when offline is off, no target buffer duration is configured, the
     * store has no duration, or the content is not synced. The percentage is the stored duration
     * divided by the content's resolved target duration, clamped to 0..100 and rounded. The
     * divisor is at least 1 ms, so a zero target cannot divide by zero. Example: 6 minutes stored
     * against a 20-minute target gives 30.
     */
    private fun computeDownloadStatus(
        contentId: ContentId,
        offlineModeEnabled: Boolean,
        syncables: List<SyncableContent>,
        duration: PlaybackDurationProvider?,
        reason: WaitReason,
    ): BufferedPlayability {
        if (!offlineModeEnabled) return DisabledBuffer.INSTANCE
        val target = configRepository.targetBufferDurationFlow.value ?: return DisabledBuffer.INSTANCE
        duration ?: return DisabledBuffer.INSTANCE
        val stateForContent = syncables.find { it.contentId == contentId } ?: return DisabledBuffer.INSTANCE
        val bufferedDuration= stateForContent.resolveTargetDuration(target)
        val percentage =
            ((duration.getDuration().millis.toDouble() / bufferedDuration.millis.coerceAtLeast(1).toDouble()) * 100)
                .coerceIn(0.0, 100.0)
                .roundToInt()
        // A missing server-available duration marks the percentage as provisional in every Pending
        // or ActiveState result.
        val isRestrictedByServer = stateForContent.serverAvailableDuration == null
        // Empty and OverallFailure always report 0 percent and not playable. Downloading yields
        // ActiveState only while the fetcher is enabled, otherwise Pending. AllCompleted is READY
        // only when its playable duration covers the resolved target.
        return when (duration) {
            Empty,
            OverallFailure,
                -> Pending(
                offlineBufferPercentage = 0,
                bufferPercentageIsProvisional = isRestrictedByServer,
                isPlayable = false,
                reason = reason,
            )

            // Queued and downloading content are reported separately
            is Queued -> Pending(
                offlineBufferPercentage = percentage,
                bufferPercentageIsProvisional = isRestrictedByServer,
                isPlayable = stateForContent.isPastThreshold(),
                reason = reason,
            )

            is Downloading -> {
                if (contentFetcher.isEnabled) ActiveState(
                    percentage,
                    isRestrictedByServer,
                    stateForContent.isPastThreshold(),
                ) else Pending(
                    offlineBufferPercentage = percentage,
                    bufferPercentageIsProvisional = isRestrictedByServer,
                    isPlayable = stateForContent.isPastThreshold(),
                    reason = reason
                )
            }

            is AllCompleted ->
                if (duration.playableDuration >= bufferedDuration) ReadyState.READY
                else {
                    // Completed downloads whose playable duration falls short of the resolved
                    // target stay Pending with the computed percentage.
                    Pending(
                        offlineBufferPercentage = percentage,
                        bufferPercentageIsProvisional = isRestrictedByServer,
                        isPlayable = stateForContent.isPastThreshold(),
                        reason = reason
                    )
                }
        }
    }

    /**
     * Shared by the status and buffer computations: content counts as playable offline once its
     * eventual unplayed duration is at least 10 minutes, so exactly 10 minutes qualifies.
     */
    private fun SyncableContent.isPastThreshold(): Boolean =
        eventualUnplayedDuration >= staleThreshold

    /**
     * Non-extension wrapper, so other code in the module can apply the same threshold.
     */
    internal fun isPastThreshold(content: SyncableContent): Boolean = content.isPastThreshold()

    /**
     * Logged out: turns offline use off for every enabled content and purges its downloaded tracks.
     */
    internal suspend fun handleStartup() {
        // Clears the offline flag for each content in the store's current snapshot on the store
        // dispatcher first, then deletes the tracks outside it; an empty store only triggers the
        // track deletion.
        val store = contentRepository.store
        withContext(store.dispatcher) {
            store.contentFlow.value.forEach { store.updateHeadOffline(it.contentId, false, it) }
        }
        contentRepository.deleteOfflineTracks()
    }

    /**
     * Exposes the same eagerly started StateFlow that refreshContent reads.
     */
    val queueFlow: StateFlow<WaitReason> get() = _queueStatus


    /**
     * Synchronous snapshot that uses the current connectivity mode and content list value rather
     * than the combined flows, so it can differ from statusFlow until that flow catches up.
     */
    fun getOfflineStatus(contentId: ContentId): PlayabilityStatus {
        val offlineModeAvailable = isOfflineModeEnabled()

        val synced = contentRepository.contentList().value
        return resolveOfflineStatus(contentId, offlineModeAvailable, synced)
    }

    /**
     * True only when the current user connectivity mode counts as offline connectivity; config and
     * preferences are not checked here.
     */
    fun isOfflineModeEnabled(): Boolean =
        connectivityModeManager
            .userConnectivityModeFlow
            .value
            .isOfflineConnectivity


    /**
     * Turns the playability check into a Result. Content that is not a ContentState fails as not
     * supported, a disabled status fails as not enabled, and a not-yet-playable status fails as
     * not ready; only PlayableState yields Success. Failures are thrown as ResultException and
     * unwrapped in the catch, so other exceptions still propagate.
     */
    fun ensureOfflineAvailable(content: Content): Result<Unit> =
        try {
            if (content !is ContentState) throw ResultException(ContentNotSupportedForOfflineError(content))
            when (getOfflineStatus(content.contentId())) {
                DisabledPlayback.INSTANCE -> throw ResultException(ContentNotEnabledForOfflineError(content))
                EnabledNotPlayableState.INSTANCE -> throw ResultException(ContentNotReadyToPlayOfflineError(content))
                PlayableState.INSTANCE -> Unit
            }
            Success(Unit)
        } catch (e: ResultException) {
            failureOf(e.originalException)
        }

    internal suspend fun onAuthenticated() {
        logger.debug("Initializing for authenticated user")

        // Refresh config before starting the observers: the stored offline mode config and the member's offline settings
        // (refreshConfig clears both, for the logged-out user)
        configRepository.localConfigSource.fetchConfig()
        configRepository.localPreferencesSource.updateTargetDuration()

        // Each job is cancelled before it is relaunched, so repeated calls replace the collectors.
        // Stale tracks are purged when the first value is true and on each later change to true.
        offlineModeJob?.cancel()
        offlineModeJob = coroutineScope.launch {
            _offlineModeActive.collect { active -> if (active) deleteStaleOfflineTracks() }
        }

        // Refresh all after connectivity changes
        connectivityJob?.cancel()
        connectivityJob = coroutineScope.launch {
            connectivityModeManager
                .userConnectivityModeFlow
                .collect { if (it is OnlineMode) refreshAfterConnectivityChange() }
        }

        availabilityJob?.cancel()
        availabilityJob = coroutineScope.launch {
            // Starts fetching downloadable content each time availability turns true, provided a
            // target buffer duration is set; turning false stops nothing here.
            _offlineAvailability.collect { available ->
                if (available) {
                    configRepository.targetBufferDurationFlow.value?.let { contentFetcher.fetchDownloadableContent(it) }
                }
            }
        }
    }

    override fun init() {
        // Emissions are handled one after another; the next waits until the collector returns.
        // An authenticated user starts the observers; a log-out purges offline content.
        coroutineScope.launch { startupUserContextCollect(this@OfflineContentManager) }
        coroutineScope.launch { startupCleanup(this@OfflineContentManager) }
    }

    /**
     * No-op with a warning unless offline connectivity is on. The store row is updated on its
     * dispatcher first, passing the current entry if any. Enabling then resumes through the
     * fetcher when it is enabled and queues the content on the fetcher's scope when it is running,
     * while disabling cancels the fetch in the background.
     */
    suspend fun setSyncing(contentId: ContentId, toggleOn: Boolean) {
        if (!isOfflineModeEnabled()) {
            logger.warning("toggleSyncing: offline mode is unavailable, this should not be called. No-op.")
            return
        }

        logger.debug("toggleSyncing $contentId, enable: $toggleOn")
        // Update DB
        val store = contentRepository.store
        val existing = store.contentFlow.value.find { it.contentId == contentId }
        withContext(store.dispatcher) {
            store.updateHeadOffline(contentId, toggleOn, existing)
        }

        if (toggleOn) {
            if (contentFetcher.isEnabled) {
                coroutineScope.launch { contentFetcher.resumeIfPossible(contentId) }
            }

            // Then fetch
            val maximumAllowedDuration: Duration = configRepository.targetBufferDurationFlow.value ?: run {
                logger.broadcastError("fetch: no target buffer duration configured - should not happen.")
                return
            }

            val synced = contentRepository
                .contentList()
                .value

            // Content missing from the repository's list is skipped silently, and the new job is
            // assigned to fetchJob, replacing any stored reference.
            synced
                .find { it.contentId == contentId }
                ?.let { content ->
                    if (!contentFetcher.isRunning) {
                        contentFetcher.logger.debug("fetch: fetcher is not enabled at the moment, will start when enabled.")
                    } else {
                        contentFetcher.fetchJob = contentFetcher.scope.launch {
                            contentFetcher.queueContent(content, maximumAllowedDuration)
                        }
                    }
                }
        } else {
            coroutineScope.launch { contentFetcher.cancelFetch(contentId) }
        }
    }

    /** Queues the downloads of the synced content (within the target buffer duration) while the fetcher runs. */
    fun startPendingDownloads() {
        // Does nothing while the fetcher is not running or when no target buffer duration is
        // configured.
        if (!contentFetcher.isRunning) return
        configRepository.targetBufferDurationFlow.value?.let { contentFetcher.fetchDownloadableContent(it) }
    }

    companion object {
        // Minimum unplayed duration for content to count as playable offline.
        private val staleThreshold = Duration.standardMinutes(10)

        // Only keep offline tracks for this long. After this duration since entering offline mode, we purge
        //   any offline tracks.
        private val maxOfflineDuration = Duration.standardDays(30)
    }
}
