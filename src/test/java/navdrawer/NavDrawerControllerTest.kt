/*
 * Launches the main activity under Robolectric, applies a set of insets to its navigation drawer,
 * and checks the left drawer's padding and width.
 */
package navdrawer

import app.ui.insets.InsetSizes
import com.obrezo.app.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NavDrawerControllerTest {

    @Test
    fun theLeftInsetPadsAndWidensTheDrawerAndTheBottomInsetPadsItsBottom() {
        val drawer = Robolectric.buildActivity(MainActivity::class.java).setup().get().drawerNavigation!!
        drawer.applySizes(InsetSizes(10, 48, 20, 0))
        val view = drawer.leftNavDrawer
        // The third inset value (20) becomes the left padding, the first (10) the top padding and
        // the second (48) the bottom padding.
        assertEquals(listOf(20, 10, 48), listOf(view.paddingLeft, view.paddingTop, view.paddingBottom))
        // 280dp at the test's mdpi density, plus the left inset
        assertEquals(300, view.layoutParams.width)
    }
}
