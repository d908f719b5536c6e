/*
 * Checks that the email-already-in-use prompt's log-in and forgot-password actions navigate only
 * while the prompt is the current destination. The fake NavController reports whatever id current
 * holds, and records each navigated id with its isOptionalRegistrationFlow argument, or null when
 * navigate gets no Bundle.
 */
package signupprompt

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import app.navigation3.DialogNavigation
import com.obrezo.jr.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EmailAlreadyInUseViewModelTest {
    private val opened = ArrayList<Pair<Int, Boolean?>>()
    private var current: Int = R.id.emailAlreadyInUseDialog
    private val navController = object : NavController(RuntimeEnvironment.getApplication()) {
        override val currentDestination: NavDestination
            get() = NavDestination("dialog").apply { id = current }

        override fun navigate(resId: Int, args: Bundle?, navOptions: NavOptions?) {
            opened.add(resId to args?.getBoolean("isOptionalRegistrationFlow"))
        }
    }
    private val viewModel = EmailAlreadyInUseViewModel().apply { navigation = DialogNavigation(navController, 0) }

    @Test
    fun promptSendsTheMemberToLogInOrToResetThePasswordWhileItIsShown() {
        viewModel.logIn()
        viewModel.forgotPassword()
        current = R.id.loginFragment
        viewModel.forgotPassword()
        // There are three calls and two records: logIn opens the log-in screen with the flag
        // false, and the first forgotPassword opens the reset screen with no arguments. The last
        // call, made once current is the log-in screen, adds nothing.
        assertEquals(listOf(R.id.loginFragment to false, R.id.requestResetPasswordFragment to null), opened)
    }
}
