/*
 * Answers a media browser's request for the children of one parent id. It loads the user context
 * first. A user who is not a UserContextBase, or who lacks premium access, sets an error state on
 * the media session and gets an empty list. Otherwise the cache is refreshed and the parent id is
 * matched. The root id yields three fixed category items. The three category ids are passed to the
 * browser content's loadChildren. Any other id gets an empty list.
 */
package app.player

import app.browser.MediaBrowserHolder
import app.events.SubscriptionMapping
import mediasession.PlaybackBlockReason as AccessState
import app.mediasession.MediaBrowserContent
import app.user.UserContextBase
import com.obrezo.app.TrackPlayerService
import com.obrezo.jr.R
import android.support.v4.media.MediaBrowserCompat.MediaItem
import androidx.media.MediaBrowserServiceCompat

internal class LoadChildrenCoroutine(
    private val service: TrackPlayerService,
    private val parentId: String,
    private val result: MediaBrowserServiceCompat.Result<List<MediaItem>>,
) {
    suspend fun run() {
        // Both access checks below use this context, and login is tested first. A logged-out user
        // therefore reports NOT_LOGGED_IN and never reaches the premium check.
        val userContext = service.loadUserContextUseCase.execute(null)
        val isLoggedIn = userContext is UserContextBase
        val hasPremiumAccess = SubscriptionMapping.isPremium(userContext)

        when {
            !isLoggedIn -> {
                service.mediaSessionDelegate.setErrorState(AccessState.NOT_LOGGED_IN)

                service.log.info(
                    "OnLoadChildren: No member session, send empty result. Parent: $parentId",
                )

                // The request is answered with an empty list instead of being left pending, so the
                // browser shows no items.
                result.sendResult(mutableListOf())
            }
            !hasPremiumAccess -> {
                service.mediaSessionDelegate.setErrorState(AccessState.SUBSCRIPTION_EXPIRED)

                service.log.info(
                    "OnLoadChildren: full access not allowed, send empty result. Parent: $parentId",
                )

                result.sendResult(mutableListOf())
            }
            else -> {
                // The cache is refreshed only on the allowed path, before any item is built or
                // loaded.
                service.initCacheUseCase.refreshCache()
                // The browser content is reached through the holder kept by the media browser delegate.
                val delegate =
                    (service.mediaBrowserDelegate as MediaBrowserHolder).content as MediaBrowserContent
                delegate.logger.info("onLoadChildren: parentId: $parentId")

                // Ids are compared as literal strings. The three category ids given to the root
                // items below are the same strings routed to loadChildren, so changing one means
                // changing both places.
                when (parentId) {
                    "TrackPlayerService.MediaBrowserRootId" -> {
                        val popularChannels = delegate.createItem(
                            R.drawable.ic_aa_popular,
                            delegate.context.resources.getString(R.string.popular_channels),
                            "TrackPlayerService.PopularChannelsMediaId",
                        )

                        val allChannels = delegate.createItem(
                            R.drawable.ic_aa_all_channels,
                            delegate.context.resources.getString(R.string.all_channels),
                            "TrackPlayerService.AllChannelsMediaId",
                        )

                        val followedChannels = delegate.createItem(
                            R.drawable.ic_aa_favorites,
                            delegate.context.resources.getString(R.string.followed_channels),
                            "TrackPlayerService.FollowedChannelsMediaId",
                        )

                        result.sendResult(
                            arrayListOf(popularChannels, allChannels, followedChannels),
                        )
                    }

                    "TrackPlayerService.AllChannelsMediaId",
                    "TrackPlayerService.PopularChannelsMediaId",
                    "TrackPlayerService.FollowedChannelsMediaId",
                    -> {
                        // The content object receives the result here and is the one that sends
                        // the category's items.
                        delegate.loadChildren(parentId, result)
                    }

                    else -> result.sendResult(mutableListOf())
                }
            }
        }
    }
}
