/*
 * Checks that ChannelsNavigatorBinder binds the pager and progress bar by id under a root view.
 * When a view is missing, the call fails with a NullPointerException whose message ends with that
 * view's resource name. Once both views exist, it returns the exact instances and the root.
 */
package app.channels2

import android.widget.FrameLayout
import android.widget.ProgressBar
import org.robolectric.RuntimeEnvironment
import androidx.viewpager2.widget.ViewPager2
import com.obrezo.jr.R
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChannelsNavigatorBinderTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun bindsThePagerAndProgressAndNamesTheFirstMissingView() {
        val root = FrameLayout(context)
        val pager = ViewPager2(context).apply { id = R.id.channelsViewpager }
        root.addView(pager)
        try {
            // Only the pager is present, so the progress bar is the first view missing.
            ChannelsNavigatorBinder.invoke(root)
            fail("a root without the progress bar must not bind")
        } catch (e: NullPointerException) {
            // Only the end of the message is checked, so the package part of the resource name
            // doesn't matter.
            assertTrue(e.message!!.endsWith("id/progress"))
        }

        val progress = ProgressBar(context).apply { id = R.id.progress }
        root.addView(progress)
        val binding = ChannelsNavigatorBinder.invoke(root)
        // assertSame checks identity: the binding holds the very views added, not copies.
        assertSame(pager, binding.channelsViewpager)
        assertSame(progress, binding.progress)
        assertSame(root, binding.root)
    }
}
