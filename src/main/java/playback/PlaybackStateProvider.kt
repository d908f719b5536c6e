/*
 * A sealed source of a current track; only this package's types can implement it.
 */
package playback

import app.channel.state.Track

sealed interface PlaybackStateProvider {

    /**
     * Non-null, unlike PlaybackInfoProducer.playerState, so every implementer holds a track.
     */
    val playbackState: Track
}
