package app.channel.state

import app.resolve.EmptyContextProvider
import app.imagepriming.ImagePrimingScheduler
import app.log.TaggedLogger
import java.util.PriorityQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Runs queued profiles one at a time, lowest priority value first; refreshMutex guards the queue. A
 * request with a lower priority value than the active profile cancels the running execution and
 * queues the active profile again.
 */
class ImagePrimingRefreshManager(
    private val imagePrimingScheduler: ImagePrimingScheduler,
    coroutineScope: EmptyContextProvider,
) {
    private var activeProfile: ImagePrimingProfile? = null
    private var queueExecutionRunning = false
    val coroutineScope: CoroutineScope = coroutineScope
    private val logger = TaggedLogger("CacheableImageRefreshManager")

    private val refreshMutex = Mutex()

    /**
     * Ascending by priority, so poll() returns the profile with the smallest priority value.
     */
    private val refreshQueue = PriorityQueue(
        ImagePrimingProfile.all.size,
        compareBy(ImagePrimingProfile::priority),
    )

    var refreshJob: Job? = null

    /** The lock that guards the queue; the start sets [snapshot] under it. */
    val mutex: Mutex get() = refreshMutex

    /** The profiles that the start last took from [store]. */
    var snapshot: List<ImagePrimingProfile> = emptyList()

    /** Profiles handed over for the start to take. */
    val store = SnapshotStore()

    /** One slot: load() reads what was put (null when empty), release() empties it. */
    class SnapshotStore {
        private var profiles: List<ImagePrimingProfile>? = null

        fun load(): List<ImagePrimingProfile>? = profiles

        fun release() {
            profiles = null
        }
    }

    /**
     * Both listeners must be assigned before the first refresh; an unassigned lateinit throws when
     * invoked.
     */
    lateinit var onProfileRefreshStarted: ProfileRefreshListener
    lateinit var onProfileRefreshPreempted: ProfileRefreshListener

    suspend fun refreshProfiles(profiles: List<ImagePrimingProfile>) {
        var startQueueExecution = false
        var preemptCurrentExecution = false
        val localActiveProfile: ImagePrimingProfile?

        refreshMutex.withLock {
            profiles.forEach { profile ->
                if (profile != activeProfile) {
                    // Removing first keeps each profile queued at most once. The active profile is
                    // never queued here.
                    refreshQueue.remove(profile)
                    refreshQueue.add(profile)
                }
            }

            localActiveProfile = activeProfile
            if (localActiveProfile == null) {
                startQueueExecution = refreshQueue.isNotEmpty() && !queueExecutionRunning
                if (startQueueExecution) queueExecutionRunning = true
            } else {
                val isHighPriorityProfileRequested = profiles.any { profile ->
                    profile.priority < localActiveProfile.priority
                }

                if (isHighPriorityProfileRequested) {
                    logger.info("ImagePrimingProfile refresh with higher priority than currently active one is requested.\nPreempting current refresh queue execution.")

                    // The interrupted profile goes back in the queue so it runs again after the
                    // higher-priority ones.
                    refreshQueue.add(localActiveProfile)

                    preemptCurrentExecution = true
                    startQueueExecution = true
                }
            }
        }

        if (preemptCurrentExecution) {
            logger.info("Cancelling current refresh queue execution.")
            refreshJob?.cancelAndJoin()
            // The coroutine and the unique work named "ImagePrimingWork" are both cancelled.
            imagePrimingScheduler.workManager.cancelUniqueWork("ImagePrimingWork")
            localActiveProfile?.let { onProfileRefreshPreempted.invoke(it) }
        }

        if (startQueueExecution) {
            logger.info("Starting refresh queue execution.")
            refreshJob = coroutineScope.launch {
                while (true) {
                    // The lock is held to take the next profile, not while its targets refresh, so
                    // a request meanwhile is queued (or preempts) without waiting for them.
                    val currentActiveProfile = refreshMutex.withLock {
                        // Cleared once the queue is empty, so the next request starts a new execution.
                        refreshQueue.poll().also {
                            activeProfile = it
                            if (it == null) queueExecutionRunning = false
                        }
                    } ?: break

                    onProfileRefreshStarted.invoke(currentActiveProfile)

                    // All targets of one profile refresh in parallel and must finish before
                    // the next profile is polled.
                    coroutineScope {
                        currentActiveProfile.targets
                            .map {
                                async {
                                    it.forceRefreshCache()
                                }
                            }
                            .awaitAll()
                    }
                }
            }
        }
    }
}
