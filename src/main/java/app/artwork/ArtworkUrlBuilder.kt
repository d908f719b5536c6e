package app.artwork

import android.content.Context
import app.channel.state.ArtworkSize
import app.channel.state.Playable

/**
 * Picks a track's or episode's artwork address from its extra image addresses, which are keyed by
 * the size's name in lower case ("default").
 */
object ArtworkUrlBuilder {
    fun getTrackOrEpisodeArtworkUrl(context: Context, track: Playable, fallbackUrl: String?, sizes: Array<ArtworkSize>): String? =
        sizes.firstNotNullOfOrNull { track.getExtras()[it.name.lowercase()] } ?: fallbackUrl
}
