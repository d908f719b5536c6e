package com.obrezo.app.ui.auth.password

import analytics.EventLogger
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.navigation.NavAction
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import api.ApiService
import app.account.PasswordResetRepository
import com.obrezo.app.ui.MainActivity
import com.obrezo.app.ui.auth.login.LoginFragment
import com.obrezo.app.ui.onboarding.tour.TourFragment
import com.obrezo.jr.R
import com.squareup.moshi.Moshi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import server.ObreZoServer
import x0.RequestResetPasswordUseCase
import testsupport.idleUntil
import testsupport.reportValidatedInternet
import testsupport.withStandInServer

@RunWith(RobolectricTestRunner::class)
class RequestResetPasswordFragmentTest {
    /**
     * JUnit 4 builds a new instance for every test, so every test gets a fresh server; the base
     * URL reads its port back from server.port.
     */
    private val server = ObreZoServer(0).start()
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * The activity's layout holds the NavHostFragment under R.id.navHostFragment; requestResetFor
     * replaces this controller's graph, and the assertions read its current destination.
     */
    private val navHost = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
    private val navController: NavController = navHost.navController

    @After
    fun stop() = server.stop()

    /** Opens the form in the nav host, its requests going to the service stand-in, and sends [email]. */
    private fun requestResetFor(email: String, until: (RequestResetPasswordFragment) -> Boolean): RequestResetPasswordFragment {
        val provider = navController.navigatorProvider
        val fragments = provider.getNavigator(FragmentNavigator::class.java)
        // Creates a fragment destination with the given id and class name, so the graph below is
        // made entirely in code.
        fun screen(id: Int, type: Class<out Fragment>) = fragments.createDestination().apply { this.id = id; setClassName(type.name) }
        val graph = NavGraph(provider.getNavigator(NavGraphNavigator::class.java))
        // The graph has three destinations: the form as the start, the confirmation, and log-in.
        // Each action id maps to the next destination id, so the form's navigation resolves within
        // this graph.
        graph.addDestination(screen(R.id.requestResetPasswordFragment, RequestResetPasswordFragment::class.java).apply {
            putAction(R.id.action_requestResetPasswordFragment_to_resetPasswordConfirmationFragment, NavAction(R.id.resetPasswordConfirmationFragment))
        })
        graph.addDestination(screen(R.id.resetPasswordConfirmationFragment, ResetPasswordConfirmationFragment::class.java).apply {
            putAction(R.id.action_resetPasswordConfirmationFragment_to_loginFragment, NavAction(R.id.loginFragment))
        })
        // Log-in is a bare Fragment here, so the test checks only that its id is reached.
        graph.addDestination(screen(R.id.loginFragment, Fragment::class.java))
        graph.setStartDestination(R.id.requestResetPasswordFragment)
        navController.graph = graph
        // Runs the queued main-thread work so the start destination's fragment is attached before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle()

        // single() throws unless the host holds exactly the one form fragment.
        val fragment = navHost.childFragmentManager.fragments.single() as RequestResetPasswordFragment
        val api = Retrofit.Builder().baseUrl("http://127.0.0.1:${server.port}/")
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build())).build()
            .create(ApiService::class.java)
        // Replaced after the fragment exists and before the click, so the request goes through
        // this repository to the local server.
        fragment.viewModel.requestResetPassword = RequestResetPasswordUseCase(PasswordResetRepository(api, 0), EventLogger())
        fragment.binding.emailField.setText(email)
        fragment.binding.resetPassButton.performClick()
        // until receives the fragment, so each caller waits on its own view state, e.g. the error
        // text turning VISIBLE.
        idleUntil { until(fragment) }
        return fragment
    }

    @Test
    fun fromTheTourAMembersEmailOpensTheConfirmationWhoseFinishLeadsToLogIn() = withStandInServer {
        val app = RuntimeEnvironment.getApplication()
        // The package's launch intent with CATEGORY_LAUNCHER added, so MainActivity starts on the
        // same path as a launcher tap.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.addCategory(Intent.CATEGORY_LAUNCHER)
        reportValidatedInternet(true)
        val host = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
            .supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        // Waits until the primary navigation fragment is of the given type, then returns it cast;
        // each step below therefore waits for the screen the previous click opened.
        fun <T : Fragment> shown(type: Class<T>): T {
            idleUntil { type.isInstance(host.childFragmentManager.primaryNavigationFragment) }
            return type.cast(host.childFragmentManager.primaryNavigationFragment)!!
        }
        host.navController.navigate(R.id.tourFragment)
        shown(TourFragment::class.java).requireView().findViewById<Button>(R.id.logInButton).performClick()
        shown(LoginFragment::class.java).requireView().findViewById<View>(R.id.forgotPassword).performClick()
        shown(RequestResetPasswordFragment::class.java).binding.run {
            emailField.setText("listener@obrezo.example")
            resetPassButton.performClick()
        }
        shown(ResetPasswordConfirmationFragment::class.java).requireView().findViewById<Button>(R.id.finishButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // After Finish on the confirmation and an idle main looper, the controller must stand on
        // loginFragment.
        assertEquals(R.id.loginFragment, host.navController.currentDestination?.id)
    }

    @Test
    fun anUnknownEmailKeepsTheFormAndShowsTheError() {
        // The error text turning visible ends the wait. The form must still be the destination,
        // with its error and button both visible.
        val fragment = requestResetFor("nobody@obrezo.example") { it.binding.emailErrorTextView.visibility == View.VISIBLE }

        assertEquals(R.id.requestResetPasswordFragment, navController.currentDestination?.id)
        assertEquals(View.VISIBLE, fragment.binding.emailErrorTextView.visibility)
        assertEquals(View.VISIBLE, fragment.binding.resetPassButton.visibility)
    }
}
