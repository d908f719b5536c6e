/*
 * Checks that a tour startup check navigates from the tour fragment to the log-in-instead dialog,
 * and leaves the view model's state at ScreenFieldHelper, when the flag store already holds true
 * under "wasPreviouslyAssociatedWithRegisteredAccount". The NavController subclass records each
 * resource id passed to navigate in opened instead of navigating, and always reports the tour
 * fragment as its current destination.
 */
package service

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import app.coroutines.AppFlagsRepository
import app.keyvalue.AppPreferences
import app.navigation3.TourNavigation
import app.storage.MemoryKeyValueStore
import com.obrezo.jr.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TourStartupCheckTest {
    private val opened = ArrayList<Int>()
    private val navController = object : NavController(RuntimeEnvironment.getApplication()) {
        override val currentDestination = NavDestination("fragment").apply { id = R.id.tourFragment }
        override fun navigate(resId: Int, args: Bundle?, navOptions: NavOptions?) {
            opened.add(resId)
        }
    }

    @Test
    fun anInstallThatWasSignedInBeforeIsOfferedTheLogInInsteadOfASignup() = runBlocking {
        val store = MemoryKeyValueStore()
        // The flag goes into the in-memory store, which the flags repository reaches through
        // AppPreferences wrapped around this same store.
        store.putBoolean("wasPreviouslyAssociatedWithRegisteredAccount", true)
        val viewModel = TourViewModel()
        viewModel.navigation = TourNavigation(navController)
        viewModel.wasPreviouslyAssociatedWithRegisteredAccountUseCase = WasPreviouslyAssociatedUseCase(AppFlagsRepository(AppPreferences(store)))
        TourStartupCheck(viewModel, 0).run()
        assertEquals(listOf(R.id.action_tourFragment_to_logInInsteadDialogFragment), opened)
        assertEquals(ScreenFieldHelper, viewModel.state.value)
    }
}
