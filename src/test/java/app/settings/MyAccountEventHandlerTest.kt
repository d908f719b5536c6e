/*
 * Feeds three connectivity modes through one MyAccountEventHandler built with 2 and records the
 * view model's billing and support flags after each one.
 */
package app.settings

import app.connectivity2.HideTooltipMode
import app.connectivity2.NoInternetMode
import app.connectivity2.OnlineMode
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyAccountEventHandlerTest {

    @Test
    fun theConnectivityModeSaysWhetherOfflineModeIsOfferedAndOn() = runBlocking {
        val viewModel = MyAccountViewModel()
        val handler = MyAccountEventHandler(viewModel, 2)
        // Each pair is read right after its emit, so it shows the state that this mode left
        // behind.
        val states = listOf(OnlineMode(true), NoInternetMode(false), HideTooltipMode).map {
            handler.emit(it)
            viewModel.billingState.value to viewModel.supportState.value
        }
        // In feed order, OnlineMode(true) gives (true, false), NoInternetMode(false) gives (false,
        // false) and HideTooltipMode gives (true, true).
        assertEquals(listOf(true to false, false to false, true to true), states)
    }
}
