/*
 * Checks that CollapsedPlayerBinder's binder, given an empty layout, throws a NullPointerException
 * whose message names the first required view it cannot find, the collapsed art image view.
 */
package app.player3

import android.widget.RelativeLayout
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CollapsedPlayerBinderTest {
    @Test
    fun missingViewFailsNamingTheFirstAbsentId() {
        val root = RelativeLayout(RuntimeEnvironment.getApplication())

        val error = assertThrows(NullPointerException::class.java) {
            CollapsedPlayerBinder.binder.invoke(root)
        }

        assertEquals("Missing required view with ID: com.obrezo.jr:id/collapsedArtImageView", error.message)
    }
}
