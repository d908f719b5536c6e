package common

import app.artwork.ContentId
import app.artwork.PlaylistByIdContent
import app.artwork.RadioByIdContent
import app.channel.dao.ChannelRepository
import app.offline2.OfflineContentRepository
import app.offline2.OfflineTrackEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import repository.PlaylistsRepository

/** Looks up what offline content is: its title (a channel's or a playlist's name) and its stored tracks. */
class OfflineContentLookup(
    val trackStore: OfflineContentRepository,
    val channelStore: ChannelRepository,
    val playlistStore: PlaylistsRepository,
) {
    /** Null when the content is neither a channel nor a playlist, or its lookup finds nothing. */
    suspend fun titleOf(contentId: ContentId): String? = when (contentId) {
        is RadioByIdContent -> channelStore.getChannelById(contentId.channelId)?.name
        is PlaylistByIdContent -> playlistStore.getPlaylistDetailById(contentId.playlistId).getOrNull()?.name
        else -> null
    }

    /** Every stored offline track, by the content it belongs to; read on the IO dispatcher (Room refuses the main thread). */
    suspend fun tracksByContent(): Map<ContentId, List<OfflineTrackEntity>> =
        withContext(Dispatchers.IO) { trackStore.getAllEntries() }.groupBy { it.contentId }
}
