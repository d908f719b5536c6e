/*
 * Reacts to mode changes for a PlaybackManager. kind 0 expects a Boolean: false stops playback,
 * clears the queued tracks and cleans up the track player quietly, while true does nothing. Any
 * other kind handles offline mode being turned on.
 */
package playback;

import app.artwork.ContentId;
import app.artwork.ContentState;
import app.log.TaggedLogger;
import app.player.session.ModernTrackPlayer;
import kotlin.Unit;
import my.h_2;

public final class PlaybackModeHandler implements h_2 {
    public final int kind;
    public final PlaybackManager manager;

    public PlaybackModeHandler(PlaybackManager playbackManager, int kind) {
        this.kind = kind;
        this.manager = playbackManager;
    }

    @Override
    public final Object i(Object object, ox.a_2 continuation) {
        int n = this.kind;
        PlaybackManager playbackManager = this.manager;
        Unit outcome;
        if (n != 0) {
            PlayerContentManager contentManager = playbackManager.contentManager;
            TaggedLogger logger = playbackManager.logger;
            Object value = contentManager.content.stateFlow.getValue();
            // A current content value that is not a ContentState, or one with no content id,
            // counts as not available offline.
            ContentState contentState = value instanceof ContentState ? (ContentState) value : null;
            ContentId contentId;
            boolean availableOffline;
            if (contentState != null && (contentId = contentState.getContentId()) != null) {
                availableOffline = playbackManager.availabilityChecker.isAvailable(contentId).isAvailable();
            } else {
                availableOffline = false;
            }
            // Content that is available offline is only stopped. Otherwise the track player is
            // also cleaned up, with true passed to cleanup.
            if (availableOffline) {
                logger.debug("Offline mode enabled; pausing.");
                playbackManager.stopPlayback();
            } else {
                logger.debug("Offline mode enabled; clearing playback");
                playbackManager.stopPlayback();
                playbackManager.trackPlayer.cleanup(true);
            }
            outcome = Unit.INSTANCE;
        } else if (!((Boolean) object)) {
            playbackManager.stopPlayback();
            playbackManager.queue.clearTracks();
            ModernTrackPlayer.cleanupSilently(playbackManager.trackPlayer);
            outcome = Unit.INSTANCE;
            px.a_2 coroutineSingletons = px.a_2.COROUTINE_SUSPENDED;
        } else {
            outcome = Unit.INSTANCE;
        }
        return outcome;
    }
}
