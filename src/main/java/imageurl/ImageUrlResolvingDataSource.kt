package imageurl

import android.content.Context
import app.artwork.ArtworkUrlBuilder
import app.channel.state.ArtworkSize
import app.channel.state.CacheableImageBatchId
import app.channel.state.Playable

/**
 * Resolves the address of an item's image at one artwork size, for a batch of images to cache.
 */
class ImageUrlResolvingDataSource(private val context: Context) {

    /** The item's image address at the given size, or null when it has none. */
    fun resolve(batchId: CacheableImageBatchId, size: ArtworkSize, item: Playable): String? =
        ArtworkUrlBuilder.getTrackOrEpisodeArtworkUrl(context, item, null, arrayOf(size))
}
