package app.channel.state

/** Called with the profile whose refresh starts or is preempted. */
typealias ProfileRefreshListener = suspend (ImagePrimingProfile) -> Unit

/** One image cache that a profile refreshes. */
fun interface ImagePrimingTarget {
    suspend fun forceRefreshCache()
}

/**
 * A group of image caches refreshed together. Its stored flag is read under [key]; a lower
 * [priority] value runs first. [batches] are the item type and artwork size of each image batch
 * it caches.
 */
sealed class ImagePrimingProfile(val key: String, val priority: Int, vararg batches: CacheableImageBatchId) {
    val batches: List<CacheableImageBatchId> = batches.toList()

    /** The caches of this profile, added by whoever builds them. */
    val targets: MutableList<ImagePrimingTarget> = mutableListOf()

    override fun toString(): String = key

    companion object {
        // A getter, so that no profile object is read while this class is still initialising.
        val all: List<ImagePrimingProfile>
            get() = listOf(
                ChannelLogoTarget, ChannelThumbTarget, ChannelBannerTarget, ChannelPosterTarget,
                PlaylistPosterTarget, PlaylistThumbTarget, PlaylistBannerTarget,
            )
    }
}

private fun channels(size: ArtworkSize) = CacheableImageBatchId(CacheableImageType.CHANNEL, size)
private fun playlists(size: ArtworkSize) = CacheableImageBatchId(CacheableImageType.PLAYLIST, size)

object ChannelLogoTarget : ImagePrimingProfile("isChannelLogoImagesPrimingPending", 0, channels(ArtworkSize.SQUARE))
object ChannelThumbTarget : ImagePrimingProfile("isChannelThumbImagesPrimingPending", 1, channels(ArtworkSize.COMPACT))
object ChannelBannerTarget : ImagePrimingProfile("isChannelBannerImagesPrimingPending", 2, channels(ArtworkSize.DEFAULT))
object ChannelPosterTarget : ImagePrimingProfile("isChannelPosterImagesPrimingPending", 3, channels(ArtworkSize.DEFAULT))
object PlaylistPosterTarget : ImagePrimingProfile("isPlaylistPosterImagesPrimingPending", 4, playlists(ArtworkSize.DEFAULT))
object PlaylistThumbTarget : ImagePrimingProfile("isPlaylistThumbImagesPrimingPending", 5, playlists(ArtworkSize.COMPACT))
object PlaylistBannerTarget : ImagePrimingProfile("isPlaylistBannerImagesPrimingPending", 6, playlists(ArtworkSize.DEFAULT))
