/*
 * Keeps the latest upcoming event in a replaying shared flow. From construction, collectors in the
 * given coroutine scope react to three sources: the playing event's channel, the player content
 * and the cached upcoming shows. On each change they ask the repository for the channel's next
 * event.
 */
package app.model2

import app.log.TaggedLogger
import upcomingevents.UpcomingEventsRepositoryImpl
import features.AppFeatures
import time.TimeManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import org.joda.time.Duration
import playback.Initializable
import playback.PlayerContentManager

/**
 * Carries scheduled events through [output].
 */
class ScheduledEventNotifier(
    val appFeatures: AppFeatures,
    playerContentManager: PlayerContentManager,
    val upcomingEventsRepository: UpcomingEventsRepositoryImpl,
    timeManager: TimeManager,
    coroutineScope: CoroutineScope,
) : Initializable {

    private val log = TaggedLogger("ScheduledEventNotifier")

    /**
     * New collectors get the most recent event replayed. The one extra buffer slot lets a slow
     * collector drop the oldest value instead of suspending emitters.
     */
    val output = MutableSharedFlow<UpcomingEvent>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    init {
        val playingChannel = output.map { it.show.firstChannel() }
        val contentState = playerContentManager.content
        val upcomingEvent = upcomingEventsRepository.cachedUpcomingShowsFlow
        output.map { it.show }.stateIn(coroutineScope, SharingStarted.Eagerly, null)
        // combine waits until each of the three flows has emitted once. After that it reruns the
        // lookup whenever any of them emits.
        combine(playingChannel, contentState, upcomingEvent) { channel, _, _ ->
            loadNextEvent(channel, this@ScheduledEventNotifier)
        }.launchIn(coroutineScope)
    }

    override fun init() {
        appFeatures.javaClass
    }

    companion object {
        private val THIRTY_SECONDS = Duration.standardSeconds(30)

        private val ONE_SECOND = Duration.standardSeconds(1)
    }
}
