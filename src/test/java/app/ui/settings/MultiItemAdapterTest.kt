/*
 * Binds two drawer rows through MultiItemAdapter and clicks both. Only the available item reaches
 * the click listener, and only the item assigned to items is marked selected.
 */
package app.ui.settings

import android.widget.FrameLayout
import app.navigation.Availability
import app.navigation.Destination
import com.obrezo.jr.R
import navdrawer.NavItem
import navdrawer.NavListItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MultiItemAdapterTest {

    @Test
    fun onlyAnAvailableDrawerItemOpensAndTheSelectedOneIsMarked() {
        val likes = NavItem(Destination.LIKES, R.drawable.mainnav_likes, R.string.nav_likes, Availability.AVAILABLE)
        val channels = NavItem(Destination.CHANNELS, R.drawable.mainnav_channels, R.string.nav_channels, Availability.UNAVAILABLE)
        val clicked = mutableListOf<NavItem>()
        val adapter = MultiItemAdapter()
        // data holds the rows in display order, and items names the row that should show as
        // selected.
        adapter.data = arrayListOf<NavListItem>(likes, channels)
        adapter.items = likes
        adapter.onItemClickListener = { clicked += it }
        val parent = FrameLayout(RuntimeEnvironment.getApplication())

        // Each row is created for the view type of its position and then bound to that position.
        val rows = (0..1).map { position ->
            adapter.onCreateViewHolder(parent, adapter.getItemViewType(position)).also { adapter.onBindViewHolder(it, position) }
        }
        rows.forEach { it.itemView.performClick() }

        // The unavailable channels row was clicked too, but that click never reached the listener.
        assertEquals(listOf(likes), clicked)
        assertTrue(rows[0].itemView.isSelected)
        assertFalse(rows[1].itemView.isSelected)
    }
}
