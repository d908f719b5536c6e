package playlistdetail

import app.access.ResultListener
import app.artwork.ContentId

/**
 * Where the playlist detail screen sends the user: the offline sync dialog for its content. It is
 * the listener that the screen's offline delegate is handed ([ResultListener]).
 */
interface PlaylistDetailTarget : ResultListener {
    fun openContentOfflineSync(contentId: ContentId)

    override fun onResult(contentId: ContentId) = openContentOfflineSync(contentId)
}
