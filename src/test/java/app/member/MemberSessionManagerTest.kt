/*
 * Runs MemberSessionManager against a local server reached through a Retrofit ApiService with
 * Moshi, keeping sessions in an in-memory key-value store. The same store is handed to a second
 * session manager to show that a saved session is read back and that signing out through
 * UserContextManager clears it.
 */
package app.member

import app.user.memberSessionManager
import app.user.refusingPremiumPassManager
import api.ApiService
import app.account.MemberSessionRemoteSource
import app.billing.AppConfig
import app.billing.PlaylistMapper
import app.billing.StatusRepository
import app.login.SignInSuccess
import app.resolve.EmptyContextProvider
import app.resolve.Failure
import app.session.MemberSessionRepository
import app.storage.MemoryKeyValueStore
import app.user.RefreshWorker
import app.user.Stage
import app.user.SyncController
import app.user.UserContextManager
import com.obrezo.domain.member.ThirdPartyAuthIntention
import member.SocialIdentityLinkFailed
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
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

@RunWith(RobolectricTestRunner::class)
class MemberSessionManagerTest {
    private val server = ObreZoServer(0).start()
    /**
     * The base URL uses the port the started server reports, so the server field must be set
     * before this one, as the declaration order ensures.
     */
    private val api = Retrofit.Builder().baseUrl("http://127.0.0.1:${server.port}/")
        .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build())).build()
        .create(ApiService::class.java)
    private val keyValues = MemoryKeyValueStore()
    /**
     * keyValues is shared, so any session manager built on it sees the same stored session.
     */
    private val sessionManager = memberSessionManager(api, keyValues)
    private val userContextManager = UserContextManager(
        sessionManager, PlaylistMapper(StatusRepository()) {},
        refusingPremiumPassManager(),
        SyncController(RefreshWorker {}), Stage(), EmptyContextProvider(),
    )
    private val manager = MemberSessionManager(
        sessionManager.repository,
        userContextManager,
    )

    @After
    fun stop() = server.stop()

    @Test
    fun aThirdPartyTokenTheServerCannotVerifySignsNobodyIn() = runBlocking {
        val result = manager.authenticateThirdParty("token", "3600", "state", "google", "obrezo://auth", ThirdPartyAuthIntention.LOGIN)
        // The server rejects the token, so the result wraps SocialIdentityLinkFailed and no user
        // context is emitted.
        assertTrue((result as ThirdPartyAuthFailure).result is SocialIdentityLinkFailed)
        assertNull(userContextManager.userContext.value)
    }

    @Test
    fun aSavedSessionOpensAgainInANewRepositoryUntilSignOut() = runBlocking {
        val signedIn = manager.signIn("listener@obrezo.example", "obrezo-demo") as SignInSuccess
        val restarted = memberSessionManager(api, keyValues).repository
        // The restarted repository emits null until it loads the saved session. filterNotNull
        // waits for the first loaded one, whose member id must match the sign-in.
        assertEquals(signedIn.memberId, withTimeout(60_000) { restarted.sessions.filterNotNull().first() }.member.id)

        userContextManager.logOut()
        // Polls every 10 ms until the stored session is gone, and fails after 60 seconds if
        // sign-out never clears the shared store.
        withTimeout(60_000) { while (restarted.localSource.load() != null) delay(10) }
    }
}
