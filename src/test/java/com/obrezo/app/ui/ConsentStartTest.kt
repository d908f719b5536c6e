/*
 * Checks that a signed-in member whose data preferences the server does not hold is sent to the
 * privacy dialog as a new user. This happens once the main view model learns the user context. An
 * ObreZoServer on a free port serves the API, and the test wires the view model's data-preferences
 * use case to it. It then calls onUserContextInitialized and waits for the nav controller to reach
 * the dialog.
 */
package com.obrezo.app.ui

import ads.AdsConsentProvider
import android.os.Looper
import api.ApiBaseUrl
import api.ApiService
import app.billing.PassStateActive
import app.consent.DataPreferencesManager
import app.member.MemberAccount
import app.member.MemberId
import app.network.apiRetrofit
import app.preferences.RemoteDataPreferencesDataSource
import app.user.RegisteredContext
import app.member.MemberSession
import app.member.SessionMember
import app.session.MemberSessionRepository
import injection.findAppComponent
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import androidx.navigation.fragment.NavHostFragment
import com.obrezo.jr.R
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.Dispatchers
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import repository.DataPreferencesRepository
import server.ObreZoServer
import testsupport.idleUntil

@RunWith(RobolectricTestRunner::class)
class ConsentStartTest {
    /**
     * Port 0 lets the server take a free port, read back as server.port when the API is built. A
     * new server starts with each test instance, and stop() shuts it down after the test.
     */
    private val server = ObreZoServer(0).start()

    @After
    fun stop() = server.stop()

    @Test
    fun aMemberWithoutDataPreferencesGetsThePrivacyNoticeOnceTheUserContextIsReady() {
        // A signed-in start: a signed-out user leaves the member's screens.
        val sessions = RuntimeEnvironment.getApplication().findAppComponent().userRepositoryProvider.get() as MemberSessionRepository
        // The session is opened before the activity is built, so the activity starts with member 5
        // signed in rather than leaving for signed-out screens.
        runBlocking { sessions.open(MemberSession("key", SessionMember(5, "listener@obrezo.example", "api", false, false))) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Retrofit points at the local server and uses Moshi's reflective Kotlin adapter for the
        // JSON bodies.
        val api = apiRetrofit(ApiBaseUrl("http://127.0.0.1:${server.port}/"), OkHttpClient(),
            Moshi.Builder().add(KotlinJsonAdapterFactory()).build()).create(ApiService::class.java)
        val viewModel = activity.mainViewModel
        // The use case must be replaced before onUserContextInitialized is called, or that call
        // would run with the view model's own use case.
        viewModel.initializeDataPreferencesIfNeededUseCase = DataPreferencesManager(
            DataPreferencesRepository(RemoteDataPreferencesDataSource(api, Dispatchers.IO)), AdsConsentProvider(activity))

        viewModel.onUserContextInitialized(RegisteredContext(MemberAccount("listener", MemberId("5")), PassStateActive))
        val navController = (activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController
        idleUntil { navController.currentDestination?.id == R.id.privacyDialog }
        assertEquals(R.id.privacyDialog, navController.currentDestination?.id)
        // The dialog's newUser argument must be true for a member the server holds no preferences
        // for.
        assertTrue(navController.currentBackStackEntry!!.arguments!!.getBoolean("newUser"))
    }
}
