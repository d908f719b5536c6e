package app.mediasession

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.MediaDescriptionCompat
import androidx.media.MediaBrowserServiceCompat
import app.channel.ChannelUseCase
import app.filters.ChannelFilter
import app.log.TaggedLogger
import app.resolve.Success
import org.json.JSONObject

/**
 * The browse tree of the player service: the root's three channel lists, and the channels of
 * each as playable items whose media id the media session callback's onPlayFromMediaId reads.
 */
class MediaBrowserContent(private val channelUseCase: ChannelUseCase) {
    val logger = TaggedLogger("MediaBrowserContent")

    /** The service that hosts the tree; set before the browser collectors start. */
    lateinit var service: MediaBrowserServiceCompat

    val context: Context get() = service

    /** A browsable item: a list with an icon from the app's resources. */
    fun createItem(iconRes: Int, title: String, mediaId: String): MediaItem {
        val icon = Uri.Builder()
            .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
            .authority(context.packageName)
            .appendPath(iconRes.toString())
            .build()
        val description = MediaDescriptionCompat.Builder()
            .setMediaId(mediaId)
            .setTitle(title)
            .setIconUri(icon)
            .build()
        return MediaItem(description, MediaItem.FLAG_BROWSABLE)
    }

    /**
     * Sends the channels of one of the root's lists: popular and all channels play in the default
     * list context (1), followed channels in the followed one (2). A list that cannot be read sends
     * no items.
     */
    suspend fun loadChildren(parentId: String, result: MediaBrowserServiceCompat.Result<List<MediaItem>>) {
        val (filterKey, contextKey) = when (parentId) {
            "TrackPlayerService.PopularChannelsMediaId" -> "popular" to 1
            "TrackPlayerService.FollowedChannelsMediaId" -> "followed" to 2
            else -> "default" to 1
        }
        val filter = (channelUseCase.getChannelFilter(filterKey) as? Success)?.value as ChannelFilter?
        val items = filter?.channels.orEmpty().map { channel ->
            val mediaId = JSONObject()
                .put("TrackPlayerService.MediaItemChannelListMediaId", channel.id)
                .put("TrackPlayerService.MediaItemChannelListContextKey", contextKey)
                .toString()
            val description = MediaDescriptionCompat.Builder()
                .setMediaId(mediaId)
                .setTitle(channel.name)
                .setSubtitle(channel.curator)
                .setIconUri(channel.images["default"]?.let(Uri::parse))
                .build()
            MediaItem(description, MediaItem.FLAG_PLAYABLE)
        }
        logger.debug("loadChildren $parentId: ${items.size} channels")
        result.sendResult(items)
    }

    /** Connected browsers reload the root and with it the lists below. */
    fun notifyTreeChanged() {
        service.notifyChildrenChanged("TrackPlayerService.MediaBrowserRootId")
    }
}
