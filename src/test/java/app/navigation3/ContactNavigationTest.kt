/*
 * Checks that ContactNavigation turns a screen key into a navigation call, using a NavController
 * that records destination ids instead of navigating.
 */
package app.navigation3

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import com.obrezo.jr.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ContactNavigationTest {
    private val opened = ArrayList<Int>()
    private val navController = object : NavController(RuntimeEnvironment.getApplication()) {
        override fun navigate(resId: Int, args: Bundle?, navOptions: NavOptions?) {
            opened.add(resId)
        }
    }

    @Test
    fun screenKeyOpensItsScreenThroughTheAnnouncementNavigator() {
        val navigation = ContactNavigation(navController)
        assertTrue(navigation.tryNavigate("downloads"))
        assertFalse(navigation.tryNavigate("nowhere"))
        // Only the known key navigates. The unknown one returns false and records nothing, so the
        // list holds a single destination.
        assertEquals(listOf(R.id.global_to_offlineContentInspectorFragment), opened)
    }
}
