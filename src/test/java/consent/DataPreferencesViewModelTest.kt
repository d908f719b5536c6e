/*
 * Tests DataPreferencesViewModel against a local ObreZoServer reached through a Retrofit
 * ApiService, with a real DataPreferencesManager and repository over it. Each test builds the view
 * model for a chosen user context, with the get and submit use cases wired to one shared manager.
 * It then drives the main looper and reads what the server stored for member 5. Toggle changes
 * reach the server only after the clock moves a second past the last change, and opening the
 * screen loads the stored choices.
 */
package consent

import ads.AdsConsentProvider
import analytics.CrashlyticsLogger
import android.app.Activity
import android.os.Looper
import api.ApiBaseUrl
import api.ApiService
import app.billing.PassStateActive
import advertising.AdvertisingPartnerInfoLinkProvider
import androidx.navigation.NavController
import app.consent.DataPreferences
import app.consent.DataPreferencesManager
import app.member.MemberAccount
import app.member.MemberId
import app.network.apiRetrofit
import app.preferences.RemoteDataPreferencesDataSource
import app.resolve.EmptyContextProvider
import app.resolve.Success
import app.user.ExpiredContext
import app.user.RegisteredContext
import app.user.TestConnectivity
import app.user.UserContext
import app.user.usecase.OnUserContextUpdateUseCase
import com.squareup.moshi.Moshi
import datapreferences.DataPreferencesNavigation
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import repository.DataPreferencesRepository
import server.ObreZoServer
import usecases.GetDataPreferencesUseCase
import usecases.SubmitDataPreferencesUseCase
import testsupport.idleUntil

@RunWith(RobolectricTestRunner::class)
class DataPreferencesViewModelTest {
    /**
     * JUnit makes a new instance per test method, so each test starts its own server here, and
     * stop() ends it.
     */
    private val server = ObreZoServer(0).start()
    private val api = apiRetrofit(ApiBaseUrl("http://127.0.0.1:${server.port}/"), OkHttpClient(),
        Moshi.Builder().add(KotlinJsonAdapterFactory()).build()).create(ApiService::class.java)
    /**
     * Member id 5 matches the id that saved() reads the stored choices for.
     */
    private val account = MemberAccount("listener", MemberId("5"))

    @After
    fun stop() = server.stop()

    /**
     * The activity is created but not set up; it only serves as a context for the consent provider
     * and the navigation.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).get()
    private val manager = DataPreferencesManager(
        DataPreferencesRepository(RemoteDataPreferencesDataSource(api, Dispatchers.IO)), AdsConsentProvider(activity),
    )

    /**
     * Wires the view model's fields by hand. The user context is written into the connectivity's
     * flow before the update use case is built around that manager.
     */
    private fun viewModel(user: UserContext) = DataPreferencesViewModel().apply {
        onUserContextUpdateUseCase = OnUserContextUpdateUseCase(TestConnectivity().userContextManager.also { it.userContextFlow.value = user })
        taskDispatcher = GetDataPreferencesUseCase(manager, CrashlyticsLogger())
        remoteConfigManager = SubmitDataPreferencesUseCase().apply {
            dataPreferencesManager = manager
            crashAnalytics = CrashlyticsLogger()
            coroutineScope = EmptyContextProvider()
            coroutineDispatcher = Dispatchers.IO
        }
    }

    /**
     * Reads the server's copy for member 5 straight from the data source, bypassing the view
     * model. The cast fails the test if the read did not succeed.
     */
    private fun saved() = runBlocking { (RemoteDataPreferencesDataSource(api, Dispatchers.IO).read(5) as Success).value }

    @Test
    fun answeringBothTogglesSavesThemASecondAfterTheLastChange() {
        val viewModel = viewModel(RegisteredContext(account, PassStateActive))
        // The first call changes the value and returns true; the identical second call returns
        // false.
        assertTrue(viewModel.updateToggle(ConsentType.NEWSLETTERS, true))
        assertFalse(viewModel.updateToggle(ConsentType.NEWSLETTERS, true))
        viewModel.updateToggle(ConsentType.MARKETING_AND_PROMOTIONS, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LoadingState.COMPLETED, viewModel.loadingStateView.value)
        // The server still holds newsletters false here, so no save has run yet.
        assertEquals(false, saved().newsletters)

        // Moving the looper's clock one second lets the delayed save start; idleUntil then waits
        // out its network round trip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        idleUntil { saved().newsletters == true }
        assertEquals(true, saved().newsletters)
        assertEquals(false, saved().marketingAndPromotions)
        // The save also stamps a consent time.
        assertNotNull(saved().consentedAt)
    }

    @Test
    fun aGuestChangingTheNewslettersChoiceRaisesTheCheckedFlag() {
        // With an expired context, a personalised-ads change leaves checkedFlow false, a
        // newsletters change sets it, and the state stays INCOMPLETE.
        val viewModel = viewModel(ExpiredContext(account, PassStateActive))
        viewModel.updateToggle(ConsentType.PERSONALIZE_ADS, true)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(viewModel.checkedFlow.value)
        viewModel.updateToggle(ConsentType.NEWSLETTERS, true)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(viewModel.checkedFlow.value)
        assertEquals(LoadingState.INCOMPLETE, viewModel.loadingStateView.value)
    }

    @Test
    fun openingTheScreenLoadsTheMembersStoredChoices() {
        val user = RegisteredContext(account, PassStateActive)
        // The choices are stored through the manager before the view model exists, so whatever it
        // shows must come from the server.
        runBlocking { manager.setDataPreferences(user, DataPreferences(newsletters = true, marketingAndPromotions = false)) }
        val viewModel = viewModel(user)
        // The state is LOADING before setNavigation, and the choices appear only after that call.
        assertEquals(LoadingState.LOADING, viewModel.loadingStateView.value)

        viewModel.setNavigation(DataPreferencesNavigation(activity, NavController(activity), AdvertisingPartnerInfoLinkProvider(17)))
        idleUntil { viewModel.preferences != null }
        assertEquals(true, viewModel.preferences?.newsletters)
        assertEquals(false, viewModel.preferences?.marketingAndPromotions)
        // COMPLETED is posted to the main looper after the preferences arrive, hence the extra
        // idle.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LoadingState.COMPLETED, viewModel.loadingStateView.value)
    }
}
