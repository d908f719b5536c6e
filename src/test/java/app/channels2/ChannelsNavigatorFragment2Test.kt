package app.channels2

import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.fragment.NavHostFragment
import app.channel.follow.ChannelTab
import app.channel.follow.InitialTabSelected
import app.channel.follow.KeyedChannelFilter
import com.obrezo.app.ui.MainActivity
import com.obrezo.jr.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChannelsNavigatorFragment2Test {

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    private fun text(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString { it.text }

    @Test
    fun theHomeScreenShowsTheChannelPagesAndATabLoadsItsPage() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        val fragment = host.childFragmentManager.primaryNavigationFragment as ChannelsNavigatorFragment2
        val view = fragment.requireView()
        val root = { ((view as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode }
        val texts = nodes(root()).map(::text)
        assertTrue(texts.containsAll(listOf("Followed Channels", "Popular Channels", "All Channels")))

        nodes(root()).first { it.config.getOrNull(SemanticsActions.OnClick) != null && nodes(it).any { n -> text(n) == "Popular Channels" } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(InitialTabSelected(ChannelTab.POPULAR), fragment.navigatorViewModel.tabEvents.value)
        assertEquals(KeyedChannelFilter("popular"), fragment.channelsViewModel.currentPlayback)
    }
}
