/*
 * Drives the login screen's Google sign-in from start to end. A fake launcher stands in for the
 * Google screen and hands back an ID token credential. The use case sends that token to the local
 * test server through Retrofit, and the view model's login state is polled until it turns into a
 * failure. The test then checks which options the launcher was given, that the failure carries the
 * service's text, and that no member was stored.
 */
package login

import api.ApiService
import app.account.MemberSessionRemoteSource
import app.analytics.SignupCompleteUseCase
import app.auth.GoogleSignInHelper
import app.auth.ReauthenticateSocialUseCase
import app.billing.PlaylistMapper
import app.billing.StatusRepository
import app.player.state.GoogleSignInConfig
import app.player.state.GoogleSignInOptions
import app.player.state.LaunchResult
import app.player.state.LoginLauncher
import app.player.state.StateCollector
import app.resolve.EmptyContextProvider
import app.storage.MemoryKeyValueStore
import app.social.GoogleAuthUseCase
import app.user.RefreshWorker
import app.user.Stage
import app.user.SyncController
import app.user.UserContextManager
import app.user.memberSessionManager
import app.user.refusingPremiumPassManager
import analytics.EventLogger
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.obrezo.domain.member.ThirdPartyAuthIntention
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import server.ObreZoServer
import testsupport.idleUntil

@RunWith(RobolectricTestRunner::class)
class SocialLoginViewModelTest {
    private val server = ObreZoServer(0).start()

    @After
    fun stop() = server.stop()

    /**
     * Fixes the intention to LOGIN and replaces login platform tracking with a new Job, so the
     * base view model's flow can run without its tracking.
     */
    private class LoginScreenViewModel(google: GoogleAuthUseCase) : SocialLoginViewModel() {
        // Sets the base class's use case properties before any login call reads them.
        init {
            googleAuthUseCase = google
            signupCompleteUseCase = SignupCompleteUseCase(EventLogger())
        }
        override fun getIntention() = ThirdPartyAuthIntention.LOGIN
        override fun trackLoginPlatform(platform: String) = Job()
    }

    @Test
    fun aGoogleTokenTheServiceCannotVerifyEndsAsAFailureWithItsTextAndNoSession() {
        val api = Retrofit.Builder().baseUrl("http://127.0.0.1:${server.port}/")
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build())).build()
            .create(ApiService::class.java)
        val sessions = memberSessionManager(api, MemoryKeyValueStore())
        val userContextManager = UserContextManager(
            sessions, PlaylistMapper(StatusRepository()) {}, refusingPremiumPassManager(),
            SyncController(RefreshWorker {}), Stage(), EmptyContextProvider(),
        )
        val signIn = ReauthenticateSocialUseCase(MemberSessionRemoteSource(api, Dispatchers.IO), sessions.repository, userContextManager)
        // The "web-client" id passed here is what the launcher later receives inside
        // GoogleSignInOptions, as the first assertion shows.
        val viewModel = LoginScreenViewModel(GoogleAuthUseCase(GoogleSignInHelper(GoogleSignInConfig("web-client")), signIn))
        // Captures the request the view model hands to the launcher, for the options check.
        var asked: Any? = null
        val googleScreen = object : LoginLauncher {
            override suspend fun launch(request: Any?): LaunchResult {
                asked = request
                // A credential whose token the test server does not accept, which leads to the
                // failure state asserted below.
                return StateCollector(GoogleIdTokenCredential.Builder().setId("listener@obrezo.example").setIdToken("forged").build())
            }
            override fun prepare() {}
        }

        // Not suspended, so the login runs asynchronously and its outcome is awaited by polling.
        viewModel.loginWithGooglePlus(googleScreen)
        // Waits until the login state settles on a failure before any assertion reads it.
        idleUntil { viewModel.loginState.value is FailureResult }

        assertEquals(GoogleSignInOptions("web-client"), asked)
        assertTrue((viewModel.loginState.value as FailureResult).message!!.contains("cannot be verified"))
        assertNull(sessions.store.member.value)
    }
}
