package ui.navigation

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import com.obrezo.jr.R
import navigation.ScreenNavigatorImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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

    @Test
    fun aKnownKeyOpensItsScreenAndAnUnknownOneNothing() {
        assertTrue(navigator.tryNavigate(Screen.DOWNLOADS.key))
        assertFalse(navigator.tryNavigate("nowhere"))
        assertEquals(listOf(R.id.global_to_offlineContentInspectorFragment), opened)
    }
}
