/*
 * Supplies the current playback state as a Track through a single getter.
 */
package playback;

import app.channel.state.Track;

public interface PlaybackStateProvider {

    Track getPlaybackState();
}
