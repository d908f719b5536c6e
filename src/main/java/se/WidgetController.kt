package se

import android.content.Context
import app.artwork.PlaybackState
import app.artwork.ResolvedPlaylistContent
import app.artwork.ResolvedRadioContent
import app.channel.state.ContentItem
import app.log.TaggedLogger
import app.ui.base.CuratedBy
import app.ui.base.Holder
import app.ui.base.PlainSubtitle
import app.ui.base.TransportMode
import app.ui.base.WidgetPlaybackState
import app.ui.base.WidgetState
import kotlinx.coroutines.CoroutineScope
import md5bbf3647c4f7dbc399bb40031da5bc49a.BarWidgetProvider
import md5bbf3647c4f7dbc399bb40031da5bc49a.TileWidgetProvider
import playback.PlaybackManager

/**
 * The app's link between the player and its home-screen widgets. [push] shows a player state on
 * every placed bar and tile widget; the player service runs the widgets' controls on
 * [playbackController], the scope that outlives the service.
 */
class WidgetController(
    private val context: Context,
    val playbackController: CoroutineScope,
    val logger: TaggedLogger = TaggedLogger("WidgetController"),
) {
    /** The state the widgets show last; null until the player has one. */
    var state: WidgetState? = null
        private set

    fun push(state: WidgetState?) {
        logger.debug("updateWidgets")
        this.state = state
        BarWidgetProvider().update(context, state)
        TileWidgetProvider().update(context, state)
    }

    /**
     * Shows what the player plays, as the media session publishes it, with the art at [art]: a
     * channel offers the previous and next channel, a playlist shows them off, an episode plays and
     * pauses only; a playlist credits its curator, other content the track's artist. Without
     * content the widgets show their empty state.
     */
    fun push(playbackManager: PlaybackManager, art: String?) {
        val content = playbackManager.playerContentManager.content.value ?: return push(null)
        val track = playbackManager.playerState.value
        val status = playbackManager.playbackState.value
        val curator = (content as? ResolvedPlaylistContent)?.playlist?.curator?.name
        val artist = track?.artist
        push(
            WidgetState(
                if (status == PlaybackState.IDLE) WidgetPlaybackState.PAUSED else WidgetPlaybackState.PLAYING,
                when (content) {
                    is ResolvedRadioContent -> TransportMode.FULL
                    is ResolvedPlaylistContent -> TransportMode.NO_SKIP
                    else -> TransportMode.SINGLE
                },
                (content as? ContentItem)?.title,
                track?.title,
                when {
                    status == PlaybackState.PREPARING -> Holder.INSTANCE
                    curator != null -> CuratedBy(curator)
                    artist != null -> PlainSubtitle(artist)
                    else -> null
                },
                art,
            )
        )
    }
}
