/*
 * Checks which destination and arguments ContentNavigatorHelper.showContent picks for each kind of
 * ArtworkTarget. The NavController records every navigate call with its Bundle, and open returns
 * the latest one.
 */
package app.navigation3

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import app.channel.state.ArtworkTarget
import app.channel.state.ByKey
import app.channel.state.ChannelId
import app.channel.state.ContentItem2
import app.channel.state.CuratorSlug
import app.channel.state.ShowSlug
import app.channel.state.SlugReference
import com.obrezo.jr.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ContentNavigatorHelperTest {
    private val calls = ArrayList<Pair<Int, Bundle?>>()
    private val navController = object : NavController(RuntimeEnvironment.getApplication()) {
        override fun navigate(resId: Int, args: Bundle?, navOptions: NavOptions?) {
            calls.add(resId to args)
        }
    }

    private fun open(target: ArtworkTarget): Pair<Int, Bundle?> {
        ContentNavigatorHelper(navController).showContent(object : ContentItem2 {
            override val slugKey2 = target
        })
        // last throws on an empty list, so every target opened here must navigate at least once.
        return calls.last()
    }

    @Test
    fun contentCellOpensItsScreenByIdOrKey() {
        val byId = open(ChannelId(7))
        assertEquals(R.id.action_global_channelDetail, byId.first)
        assertEquals(7L, byId.second!!.getLong("id"))
        // A channel opened by id carries no channelKey.
        assertEquals(null, byId.second!!.getString("channelKey"))
        val byKey = open(ByKey("jazz"))
        assertEquals("jazz", byKey.second!!.getString("channelKey"))
        // getLong returns 0 for a missing key, so -1 shows the id is set to -1 when a channel is
        // opened by key.
        assertEquals(-1L, byKey.second!!.getLong("id"))
        val playlist = open(SlugReference("mix"))
        assertEquals(R.id.action_global_playlistDetail, playlist.first)
        assertEquals("mix", playlist.second!!.getString("playlistSlug"))
        assertEquals(R.id.action_global_curatorDetailFragment, open(CuratorSlug("dj")).first)
        val show = open(ShowSlug("late"))
        assertEquals(R.id.action_global_showDetail, show.first)
        // A show target passes its slug under the "showId" key.
        assertEquals("late", show.second!!.getString("showId"))
    }
}
