/*
 * Starts the full MainActivity under Robolectric and finds the PlayerFragment it hosts by tag. It
 * then checks that a shown schedule notice opens the schedule dialog once an anchor view is set,
 * and that a hidden notice drops it.
 */
package app.player3

import android.os.Looper
import android.view.View
import app.model2.Hidden
import app.model2.Show
import app.model2.Shown
import app.model2.UpcomingEvent
import com.obrezo.app.ui.MainActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlayerFragmentTest {
    @Test
    fun aShownNoticeWithAnAnchorOpensTheScheduleDialogAndHiddenClosesIt() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Idling lets the activity add its fragments before the lookup by tag.
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentByTag("MainActivity.PlayerHostFragment") as PlayerFragment
        // The dialog is positioned against this anchor, so one is set before the notice arrives.
        fragment.anchorContainer.anchor = View(activity)
        val show = Show(7, null, "Show", null, null, null, null, null, null, null, null, null, "show", null, null, null)
        fragment.updateForScheduleNotice(Shown(UpcomingEvent(null, null, null, 1, "event", show)))
        // Idling the main looper lets the dialog fragment create its dialog before it is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(fragment.scheduleDialog?.dialog)
        fragment.updateForScheduleNotice(Hidden)
        assertNull(fragment.scheduleDialog)
    }
}
