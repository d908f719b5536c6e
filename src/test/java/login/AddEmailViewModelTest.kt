/*
 * Runs the add-email screen's social re-authentication over real HTTP against a local test server,
 * which is stopped after each test. The view model gets a re-auth use case built on the same
 * session manager that the test inspects afterwards. Because of that, the final null check sees
 * the real effect of the refused sign-in rather than a stub's.
 */
package login

import api.ApiService
import app.account.MemberSessionRemoteSource
import app.auth.ReauthenticateSocialUseCase
import app.billing.PlaylistMapper
import app.billing.StatusRepository
import app.player.state.SocialProvider
import app.resolve.EmptyContextProvider
import app.storage.MemoryKeyValueStore
import app.user.RefreshWorker
import app.user.Stage
import app.user.SyncController
import app.user.UserContextManager
import app.user.memberSessionManager
import app.user.refusingPremiumPassManager
import com.obrezo.domain.member.ThirdPartyAuthIntention
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import server.ObreZoServer

@RunWith(RobolectricTestRunner::class)
class AddEmailViewModelTest {
    private val server = ObreZoServer(0).start()

    @After
    fun stop() = server.stop()

    @Test
    fun aSocialSignInTheServiceRefusesIsShownWithItsTextAndOpensNoSession() = runBlocking {
        // The base URL is built from the running server's port; Moshi with the Kotlin reflection
        // adapter decodes the responses into Kotlin classes.
        val api = Retrofit.Builder().baseUrl("http://127.0.0.1:${server.port}/")
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build())).build()
            .create(ApiService::class.java)
        val sessions = memberSessionManager(api, MemoryKeyValueStore())
        // Shares the session manager with the use case below; the worker and mapper lambdas are
        // empty, so they do nothing during the test.
        val userContextManager = UserContextManager(
            sessions, PlaylistMapper(StatusRepository()) {}, refusingPremiumPassManager(),
            SyncController(RefreshWorker {}), Stage(), EmptyContextProvider(),
        )
        val viewModel = AddEmailViewModel()
        viewModel.socialReAuthUseCase = ReauthenticateSocialUseCase(MemberSessionRemoteSource(api, Dispatchers.IO), sessions.repository, userContextManager)
        // The intention has to be set before reAuthWithSocial, which runs with it.
        viewModel.intention = ThirdPartyAuthIntention.SIGN_UP

        val result = viewModel.reAuthWithSocial(SocialProvider("google", "forged-token", "Listener"))

        // The error keeps the service's own text, and a null member in the store means no session
        // was opened.
        assertTrue((result as AuthError).message!!.contains("cannot be verified"))
        assertNull(sessions.store.member.value)
    }
}
