/*
 * Turns a content item's key into one navigation call: the key's type picks both a global action
 * and the argument bundle for the destination. Each detail screen gets its generated args class,
 * except the curator screen, which gets a plain Bundle.
 */
package app.navigation3

import android.os.Bundle
import androidx.navigation.NavController
import app.calendar.adapters.RadioShowDetailsArgs
import app.channel.state.ByKey
import app.channel.state.CacheKey
import app.channel.state.ChannelId
import app.channel.state.ContentItem2
import app.channel.state.CuratorSlug
import app.channel.state.PlaylistId
import app.channel.state.ShowSlug
import app.channel.state.SlugIdentifier
import app.channel.state.SlugReference
import app.channeldetail.ChannelDetailArgs
import app.detail.PlaylistDetailFragmentArgs
import app.navigation.Navigator
import com.obrezo.jr.R

/**
 * Creates the destinations' arguments from channel state ids.
 */
internal class ContentNavigator(
    private val navController: NavController
) : Navigator {
    override fun navigate(content: ContentItem2) {

        // Neither this `when` nor the next has an else branch, so each must cover every kind of
        // key, and a new kind has to be added to both.
        val destinationId = when (content.slugKey2) {
            is CacheKey -> R.id.action_global_channelDetail
            is CuratorSlug -> R.id.action_global_curatorDetailFragment
            is SlugIdentifier -> R.id.action_global_playlistDetail
            is ShowSlug -> R.id.action_global_showDetail
        }

        // The id and slug forms of one screen differ in the args' first number and fill only one
        // field. For example, a ChannelId with value 42 gives ChannelDetailArgs(2, null, 42),
        // while a ByKey with key "k" gives ChannelDetailArgs(1, "k", 0).
        val bundle = when (val target = content.slugKey2) {
            is ChannelId -> ChannelDetailArgs(2, null, target.value).toBundle()
            is ByKey -> ChannelDetailArgs(1, target.key, 0L).toBundle()
            is CuratorSlug -> Bundle().apply { putString("curatorSlug", target.slug) }
            is PlaylistId -> PlaylistDetailFragmentArgs(6, null, target.value).toBundle()
            is SlugReference -> PlaylistDetailFragmentArgs(5, target.slug, 0L).toBundle()
            is ShowSlug -> RadioShowDetailsArgs(target.slug).toBundle()
        }

        navController.navigate(destinationId, bundle, null)
    }
}
