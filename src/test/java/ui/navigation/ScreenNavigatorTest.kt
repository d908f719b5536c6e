/*
 * Checks that ScreenNavigatorImpl.tryNavigate returns false for a key it does not know and never
 * calls navigate. The fake NavController records each resource id passed to the navigate overload
 * that takes arguments and options.
 */
package ui.navigation

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import navigation.ScreenNavigatorImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ScreenNavigatorTest {
    private val opened = mutableListOf<Int>()
    private val navigator = ScreenNavigatorImpl(object : NavController(RuntimeEnvironment.getApplication()) {
        override fun navigate(resId: Int, args: Bundle?, navOptions: NavOptions?) {
            opened += resId
        }
    })

    // (a known key's screen opens in MainNavGraphTest and OfflineContentInspectorFragmentTest)
    @Test
    fun anUnknownKeyOpensNothing() {
        assertFalse(navigator.tryNavigate("nowhere"))
        assertEquals(emptyList<Int>(), opened)
    }
}
