package playlistdetail

import app.artwork.ContentId

/**
 * Where the playlist detail screen sends the user: the offline sync dialog for its content.
 */
interface PlaylistDetailTarget {
    fun openContentOfflineSync(contentId: ContentId)
}
