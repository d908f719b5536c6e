/*
 * Checks that TrackTitleCopyListener, given no title, still passes a released touch through to the
 * label's click listener, so one ACTION_UP yields one click.
 */
package app.player3

import android.view.MotionEvent
import android.view.View
import com.obrezo.app.ui.player.ExpandedPlayerFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TrackTitleCopyListenerTest {
    @Test
    fun releasingATouchOnALabelWithNoTitleStillClicksIt() {
        var clicks = 0
        val label = View(RuntimeEnvironment.getApplication()).apply { setOnClickListener { clicks++ } }
        // A newly built fragment that is never attached is enough for this path.
        TrackTitleCopyListener(null, ExpandedPlayerFragment())
            .onTouch(label, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        assertEquals(1, clicks)
    }
}
