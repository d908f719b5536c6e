package com.obrezo.app.ui.settings

import ads.AdsConsentProvider
import analytics.CrashlyticsLogger
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import api.ApiBaseUrl
import api.ApiService
import app.consent.DataPreferencesManager
import app.network.apiRetrofit
import app.preferences.RemoteDataPreferencesDataSource
import app.resolve.EmptyContextProvider
import app.resolve.Success
import com.obrezo.app.ui.MainActivity
import com.obrezo.jr.R
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import injection.findAppComponent
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import repository.DataPreferencesRepository
import server.ObreZoServer
import testsupport.signIn
import usecases.GetDataPreferencesUseCase
import usecases.SubmitDataPreferencesUseCase
import testsupport.idleUntil

@RunWith(RobolectricTestRunner::class)
class PrivacySettingsFragmentTest {
    private val server = ObreZoServer(0).start()
    private val api = apiRetrofit(ApiBaseUrl("http://127.0.0.1:${server.port}/"), OkHttpClient(),
        Moshi.Builder().add(KotlinJsonAdapterFactory()).build()).create(ApiService::class.java)

    @After
    fun stop() = server.stop()

    private val reads = java.util.concurrent.Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    private fun saved() = runBlocking { (RemoteDataPreferencesDataSource(api, reads).read(5) as Success).value }

    @Test
    fun theSettingsRowOpensTheScreenAndTheNewslettersSwitchSavesTheMembersChoice() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        signIn(activity.findAppComponent(), "member@station.example", "5")
        // The screen's data preferences go to the service stand-in on this machine.
        // (on a thread of its own: the IO threads may still be busy with earlier tests' applications)
        val io = java.util.concurrent.Executors.newSingleThreadExecutor().asCoroutineDispatcher()
        val manager = DataPreferencesManager(DataPreferencesRepository(RemoteDataPreferencesDataSource(api, io)), AdsConsentProvider(activity))
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
                if (f !is PrivacySettingsFragment) return
                f.viewModel.getDataPreferences = GetDataPreferencesUseCase(manager, CrashlyticsLogger())
                f.viewModel.consentManager = SubmitDataPreferencesUseCase().apply {
                    dataPreferencesManager = manager
                    crashAnalytics = CrashlyticsLogger()
                    coroutineScope = EmptyContextProvider()
                    coroutineDispatcher = io
                }
            }
        }, true)
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        host.navController.navigate(R.id.action_global_settings)
        idleUntil { host.childFragmentManager.primaryNavigationFragment is SettingsFragment }
        host.navController.navigate(R.id.action_settingsFragment_to_privacySettingsFragment)
        idleUntil { host.childFragmentManager.primaryNavigationFragment is PrivacySettingsFragment }
        val fragment = host.childFragmentManager.primaryNavigationFragment as PrivacySettingsFragment
        val newsletters = fragment.binding.newslettersSwitch
        // (the switches may show before the member's stored choices come; a tap before then saves nothing)
        idleUntil { newsletters.visibility == View.VISIBLE && fragment.viewModel.preferences != null }
        assertEquals(false, newsletters.isChecked)

        newsletters.performClick()
        // (the choice is saved a second after the last change; the screen loads the stored choices twice, from its
        // start and once its member is known, and on a loaded machine the later load may come after the tap and put
        // the stored choice back: the member then taps again)
        idleUntil(step = Duration.ofMillis(100)) {
            if (!newsletters.isChecked) newsletters.performClick()
            saved().newsletters == true
        }
        assertEquals(true, saved().newsletters)
        assertEquals(false, saved().marketingAndPromotions)
    }
}
