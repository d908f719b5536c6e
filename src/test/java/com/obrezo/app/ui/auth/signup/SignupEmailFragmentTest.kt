/*
 * Robolectric test that signs up a new member through the email form against an ObreZoServer on
 * 127.0.0.1. The test builds its own ApiService, session manager and UserContextManager, and
 * mounts the form as the start of a two-destination graph. It then swaps the form's sign-up use
 * case for one built on those objects, before filling the fields and tapping. Success means the
 * controller reaches R.id.home_graph and the manager's user context becomes a RegisteredContext.
 */
package com.obrezo.app.ui.auth.signup

import analytics.EventLogger
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import api.ApiBaseUrl
import api.ApiService
import app.network.apiRetrofit
import okhttp3.OkHttpClient
import app.billing.PlaylistMapper
import app.billing.StatusRepository
import app.common2.SignUpWithEmailUseCase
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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ObreZoServer
import testsupport.idleUntil

@RunWith(RobolectricTestRunner::class)
class SignupEmailFragmentTest {
    private val server = ObreZoServer(0).start()

    @After
    fun stop() = server.stop()

    @Test
    fun aNewEmailAndPasswordCreateTheMemberAndOpenTheLoggedInArea() {
        // KotlinJsonAdapterFactory lets Moshi map Kotlin classes by reflection. apiRetrofit
        // receives the server's base URL, a default OkHttpClient and this Moshi.
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val api = apiRetrofit(ApiBaseUrl("http://127.0.0.1:${server.port}/"), OkHttpClient(), moshi).create(ApiService::class.java)
        val sessions = memberSessionManager(api, MemoryKeyValueStore())
        // Built by the test rather than taken from the app, so the final assertion reads the same
        // instance that the use case below is given.
        val userContextManager = UserContextManager(
            sessions, PlaylistMapper(StatusRepository()) {}, refusingPremiumPassManager(),
            SyncController(RefreshWorker {}), Stage(), EmptyContextProvider(),
        )
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        navHost.navController.graph = navHost.navController.createGraph(startDestination = R.id.signupEmailFragment) {
            fragment<SignupEmailFragment>(R.id.signupEmailFragment)
            // home_graph is a bare Fragment here; only its id matters for the wait and the
            // assertion.
            fragment<Fragment>(R.id.home_graph)
        }
        // Idling attaches the start fragment before single() looks it up.
        shadowOf(Looper.getMainLooper()).idle()
        val form = navHost.childFragmentManager.fragments.single() as SignupEmailFragment
        // Set once the form exists and before the click, so the sign-up runs through
        // sessions.repository and this userContextManager.
        form.viewModel.signUpWithEmail = SignUpWithEmailUseCase(MemberSessionManager(sessions.repository, userContextManager), EventLogger())

        form.binding.emailField.setText("new.listener@obrezo.example")
        form.binding.passwordField.setText("secret-1")
        form.binding.signupButton.performClick()
        // The assertion after this wait repeats its check, so a wait that runs out without
        // reaching home_graph fails there.
        idleUntil { navHost.navController.currentDestination?.id == R.id.home_graph }

        assertEquals(R.id.home_graph, navHost.navController.currentDestination?.id)
        assertTrue(userContextManager.userContext.value is RegisteredContext)
    }
}
