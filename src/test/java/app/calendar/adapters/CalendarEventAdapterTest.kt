/*
 * Checks how the calendar event adapter binds a radio show row. The test builds a row with
 * Robolectric, binds one event and then reads the nested show text views. It checks the on-air
 * label, the play and pause buttons, and the time label. It also checks that clicking play hands
 * the show to the third callback, and that a show with no images map still binds.
 */
package app.calendar.adapters

import android.view.View
import android.widget.FrameLayout
import app.episodes.RadioShowEventState
import app.model2.Show
import app.model2.UpcomingEvent
import com.obrezo.jr.databinding.CalendarEventCellBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CalendarEventAdapterTest {

    @Test
    fun aLiveShowNotPlayingShowsOnAirAndPlayAndTheButtonsToggleIt() {
        // The images map holds only a "square" entry on a loopback URL, so no real image host is
        // contacted.
        val show = Show(7, null, "Night Jazz", "With DJ A", null, null, null, null, null, null, null, null,
            "night-jazz", false, null, mapOf("square" to "http://127.0.0.1/a.png"))
        val toggled = mutableListOf<Show>()
        // Only the third callback records anything, so the click below can be traced to it.
        val adapter = CalendarEventAdapter({}, {}, { toggled += it })
        // With the flags false, true and false, the row shows as on air and not playing.
        adapter.events = listOf(RadioShowEventState(UpcomingEvent(null, null, null, 1, "e", show), false, true, false))
        // A bare FrameLayout on the application context is enough as a parent, and view type 0 is
        // the only one used.
        val holder = adapter.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), 0)
        adapter.onBindViewHolder(holder, 0)

        // Binding the generated class to the row reaches the nested show text layout.
        val text = CalendarEventCellBinding.bind(holder.itemView).calendarEventCellShowText
        assertEquals(View.VISIBLE, text.onAirLabel.visibility)
        assertEquals(View.VISIBLE, text.playButton.visibility)
        assertEquals(View.GONE, text.pauseButton.visibility)
        // The time label stays empty for this event, whose time fields are all null.
        assertEquals("", text.showTimeLabel.text.toString())
        text.playButton.performClick()
        // Exactly one toggle happens, and it carries the bound show.
        assertEquals(listOf(show), toggled)
    }

    @Test
    fun aShowWithoutArtworkStillBinds() {
        val show = Show(8, null, "Morning Talk", "With DJ B", null, null, null, null, null, null, null, null,
            "morning-talk", false, null, null)
        val adapter = CalendarEventAdapter({}, {}, {})
        adapter.events = listOf(RadioShowEventState(UpcomingEvent(null, null, null, 2, "f", show), false, false, false))
        val holder = adapter.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), 0)
        adapter.onBindViewHolder(holder, 0)

        // The title is still set when there are no images.
        assertEquals("Morning Talk", CalendarEventCellBinding.bind(holder.itemView).calendarEventCellShowText.showTitleLabel.text.toString())
    }
}
