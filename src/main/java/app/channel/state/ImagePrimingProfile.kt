package app.channel.state

/** Called with the profile whose refresh starts or is preempted. */
typealias ProfileRefreshListener = suspend (ImagePrimingProfile) -> Unit

/** One image cache that a profile refreshes. */
fun interface ImagePrimingTarget {
    suspend fun forceRefreshCache()
}

/**
 * A group of image caches refreshed together. Its stored flag is read under [key]; a lower
 * [priority] value runs first.
 */
sealed class ImagePrimingProfile(val key: String, val priority: Int) {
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

object ChannelLogoTarget : ImagePrimingProfile("isChannelLogoImagesPrimingPending", 0)
object ChannelThumbTarget : ImagePrimingProfile("isChannelThumbImagesPrimingPending", 1)
object ChannelBannerTarget : ImagePrimingProfile("isChannelBannerImagesPrimingPending", 2)
object ChannelPosterTarget : ImagePrimingProfile("isChannelPosterImagesPrimingPending", 3)
object PlaylistPosterTarget : ImagePrimingProfile("isPlaylistPosterImagesPrimingPending", 4)
object PlaylistThumbTarget : ImagePrimingProfile("isPlaylistThumbImagesPrimingPending", 5)
object PlaylistBannerTarget : ImagePrimingProfile("isPlaylistBannerImagesPrimingPending", 6)
