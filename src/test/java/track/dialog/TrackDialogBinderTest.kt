/*
 * Checks that binding a track dialog to an empty LinearLayout fails with a NullPointerException
 * whose message ends with the missing view's id, here id/actionDislikeLayout.
 */
package track.dialog

import android.widget.LinearLayout
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TrackDialogBinderTest {
    @Test
    fun missingViewIsNamedInTheError() {
        val root = LinearLayout(RuntimeEnvironment.getApplication())
        val error = runCatching { TrackDialogBinder.BINDER(root) }.exceptionOrNull()
        assertEquals(true, error is NullPointerException)
        assertEquals(true, error!!.message!!.endsWith("id/actionDislikeLayout"))
    }
}
