package app.shows

import app.member.BelleTixSync
import app.model2.Show
import app.playlists.Identity
import app.resolve.Success

/** Hands the screens the member's followed shows (BelleTix) through their sync. */
class BelleTixUseCases(
    val repository: BelleTixSync,
    @Suppress("UNUSED_PARAMETER") variant: Int,
) {
    /**
     * Follows or unfollows [item] and tells whether that succeeded. The sync holds the followed
     * shows only, so any other item is not changed and gives false.
     */
    suspend fun setFollowed(item: Identity, follow: Boolean): Boolean {
        val show = item as? Show ?: return false
        val result = if (follow) repository.followShow(show) else repository.unfollowShow(show)
        return result is Success
    }
}
