/*
 * Collects values for a PerformanceMonitor, and kind picks how each value is read. kind 0 wraps an
 * ArtworkEvent in a PlaybackTrackEvent and runs it through processEvents. kind 1 records a
 * PlayerPosition and sends a CheckpointEvent for the current track. Any other kind resets the
 * monitor when an UnauthenticatedUser arrives.
 */
package playback;

import app.artwork.ArtworkEvent;
import app.artwork.PlayerPosition;
import app.channel.state.Track;
import app.user.UnauthenticatedUser;
import kotlin.Unit;
import my.h_2;
import org.joda.time.Duration;

public final class PlaybackEventCollector implements h_2 {
    public final int kind;
    public final PerformanceMonitor monitor;

    public PlaybackEventCollector(PerformanceMonitor performanceMonitor, int kind) {
        this.kind = kind;
        this.monitor = performanceMonitor;
    }

    @Override
    public final Object i(Object object, ox.a_2 continuation) {
        switch (this.kind) {
            case 0: {
                ArtworkEvent artworkEvent = (ArtworkEvent) object;
                PlaybackTrackEvent trackEvent = new PlaybackTrackEvent(artworkEvent);
                Object outcome = PerformanceMonitor.processEvents(this.monitor, trackEvent, continuation);
                // The suspension marker is passed back unchanged so this collector suspends along
                // with processEvents; a finished outcome becomes Unit.
                return outcome != px.a_2.COROUTINE_SUSPENDED ? Unit.INSTANCE : outcome;
            }
            case 1: {
                PlayerPosition position = (PlayerPosition) object;
                Object outcome;
                // A null position is skipped without touching lastPosition.
                if (position == null) {
                    outcome = Unit.INSTANCE;
                } else {
                    PerformanceMonitor performanceMonitor = this.monitor;
                    // lastPosition is updated before the track check, so it changes even when no
                    // checkpoint is sent.
                    performanceMonitor.lastPosition = position;
                    // stateProvider must be a PlaybackManager, or this cast throws
                    // ClassCastException. A null player state means nothing is playing, so no
                    // event is sent.
                    Track track = (Track) ((PlaybackManager) performanceMonitor.stateProvider).getPlayerState().getValue();
                    if (track == null) {
                        outcome = Unit.INSTANCE;
                    } else {
                        Duration offset = position.offset;
                        outcome = PerformanceMonitor.processEvents(performanceMonitor, new CheckpointEvent(track, offset), continuation);
                        if (outcome != px.a_2.COROUTINE_SUSPENDED) {
                            outcome = Unit.INSTANCE;
                        }
                    }
                }
                return outcome;
            }
            default:
                // Values other than UnauthenticatedUser are ignored. An UnauthenticatedUser clears
                // the stored position and moves the state to IdleState.
                if (object instanceof UnauthenticatedUser) {
                    PerformanceMonitor performanceMonitor = this.monitor;
                    performanceMonitor.lastPosition = null;
                    performanceMonitor.state = IdleState.INSTANCE;
                }
                return Unit.INSTANCE;
        }
    }
}
