/*
 * Drives LoginFragment against an ObreZoServer. Each test gives the fragment's view model a log-in
 * use case wired to a session manager and user context manager built here, then types credentials
 * and clicks log in. A success must navigate to home_graph and leave a registered user context. A
 * wrong password must keep the form and show the service's error. The Facebook button without its
 * SDK set up must show the failure instead of crashing.
 */
package com.obrezo.app.ui.auth.login

import analytics.EventLogger
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import api.ApiService
import app.billing.PlaylistMapper
import app.billing.StatusRepository
import app.member.MemberSessionManager
import app.resolve.EmptyContextProvider
import app.storage.MemoryKeyValueStore
import app.user.RefreshWorker
import app.user.RegisteredContext
import app.user.Stage
import app.user.SyncController
import app.user.UserContextManager
import app.user.memberSessionManager
import app.user.refusingPremiumPassManager
import com.obrezo.app.ui.MainActivity
import com.obrezo.jr.R
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import login.LoginWithEmailUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import server.ObreZoServer
import testsupport.idleUntil

@RunWith(RobolectricTestRunner::class)
class LoginFragmentTest {
    /**
     * Fields initialize in declaration order: the server starts before api reads its port, and the
     * activity is built before navHost and navController are taken from it.
     */
    private val server = ObreZoServer(0).start()
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val navHost = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
    private val navController: NavController = navHost.navController
    private val api = Retrofit.Builder().baseUrl("http://127.0.0.1:${server.port}/")
        .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build())).build()
        .create(ApiService::class.java)
    /**
     * Sessions are kept in an in-memory key-value store that is created anew for each test
     * instance.
     */
    private val sessions = memberSessionManager(api, MemoryKeyValueStore())
    /**
     * The user context manager gets empty or no-op collaborators and a premium pass manager that
     * refuses. Tests read its userContext to see how the log-in turned out.
     */
    private val userContextManager = UserContextManager(
        sessions, PlaylistMapper(StatusRepository()) {}, refusingPremiumPassManager(),
        SyncController(RefreshWorker {}), Stage(), EmptyContextProvider(),
    )

    @After
    fun stop() = server.stop()

    /** Opens the log-in screen in the nav host, its log-in going to the service stand-in, and logs in as typed. */
    private fun logIn(email: String, password: String, until: (LoginFragment) -> Boolean): LoginFragment {
        val provider = navController.navigatorProvider
        val fragments = provider.getNavigator(FragmentNavigator::class.java)
        // screen() makes a fragment destination with the given id and fragment class.
        fun screen(id: Int, type: Class<out Fragment>) = fragments.createDestination().apply { this.id = id; setClassName(type.name) }
        // The graph holds only the log-in screen, as start, and a plain Fragment under the
        // home_graph id. A successful log-in that navigates there therefore lands on an empty
        // fragment.
        val graph = NavGraph(provider.getNavigator(NavGraphNavigator::class.java))
        graph.addDestination(screen(R.id.loginFragment, LoginFragment::class.java))
        graph.addDestination(screen(R.id.home_graph, Fragment::class.java))
        graph.setStartDestination(R.id.loginFragment)
        // Setting the graph replaces whatever the activity's nav controller had shown.
        navController.graph = graph
        // Idling lets the nav host create LoginFragment, and single() then requires it to be the
        // only child fragment.
        shadowOf(Looper.getMainLooper()).idle()

        val fragment = navHost.childFragmentManager.fragments.single() as LoginFragment
        // Replacing taskDispatcher routes the log-in through this test's API and
        // userContextManager instead of the use case the view model was created with.
        fragment.viewModel.taskDispatcher = LoginWithEmailUseCase(MemberSessionManager(sessions.repository, userContextManager), EventLogger())
        fragment.binding.emailField.setText(email)
        fragment.binding.passwordField.setText(password)
        fragment.binding.loginButton.performClick()
        // until receives the fragment, so a test can wait on its views as well as on navigation.
        idleUntil { until(fragment) }
        return fragment
    }

    @Test
    fun theDemoAccountLogsInAndOpensTheLoggedInArea() {
        // The server must accept these demo credentials, and the wait ends when the nav controller
        // reaches home_graph.
        logIn("listener@obrezo.example", "obrezo-demo") { navController.currentDestination?.id == R.id.home_graph }

        assertEquals(R.id.home_graph, navController.currentDestination?.id)
        assertTrue(userContextManager.userContext.value is RegisteredContext)
    }

    @Test
    fun aWrongPasswordKeepsTheFormAndShowsTheServicesRefusal() {
        // The wait ends when the error text appears, and the destination must still be the log-in
        // screen.
        val fragment = logIn("listener@obrezo.example", "wrong-password") { it.binding.errorMessageTextView.visibility == View.VISIBLE }

        assertEquals(R.id.loginFragment, navController.currentDestination?.id)
        assertEquals(activity.getString(R.string.invalid_email_or_password), fragment.binding.errorMessageTextView.text.toString())
        // The log-in button stays visible, so the form can be submitted again.
        assertEquals(View.VISIBLE, fragment.binding.loginButton.visibility)
    }

    @Test
    fun facebookSignInWithoutTheSdkSetUpShowsTheFailureInsteadOfCrashing() {
        // An until that is always true only opens the screen with empty fields before the Facebook
        // button is used.
        val fragment = logIn("", "") { true }
        fragment.binding.socialLogin.facebookButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(View.VISIBLE, fragment.binding.errorMessageTextView.visibility)
        // After the failure, the loading indicator must be hidden again.
        assertEquals(View.GONE, fragment.binding.socialLogin.facebookLoadingIndicator.visibility)
    }
}
