/*
 * Checks that MyAccountBinder, given a root that contains only the appsListing view, fails with a
 * NullPointerException. The message ends with the resource name of debugSettingsSection.
 */
package app.ui.settings

import android.widget.FrameLayout
import android.widget.LinearLayout
import com.obrezo.jr.R
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MyAccountBinderTest {
    @Test
    fun theFirstMissingViewIsNamedInTheFailure() {
        val context = RuntimeEnvironment.getApplication()
        val root = FrameLayout(context)
        // appsListing is the only view present, so binding is expected to fail at
        // debugSettingsSection.
        root.addView(LinearLayout(context).apply { id = R.id.appsListing })

        try {
            MyAccountBinder.invoke(root)
            fail("bound a screen without its debug section")
        } catch (e: NullPointerException) {
            assertTrue(e.message!!, e.message!!.endsWith("id/debugSettingsSection"))
        }
    }
}
