/*
 * Runs DataPreferencesManager against a local ObreZoServer, reached through the app's Retrofit
 * ApiService, with a recording dialog in place of the real one. One test checks that initialize
 * shows the dialog only on its first call and that a forced update shows it again and saves a
 * consent time at the service. The other wraps the API in a proxy whose read fails, and checks
 * that a forced update leaves the opt-outs already stored at the service unchanged. A server is
 * started for each test instance and stopped after each test.
 */
package app.consent

import ads.AdsConsentProvider
import ads.AdsConsentUpdateRequesterImpl
import android.app.Activity
import api.ApiBaseUrl
import api.ApiService
import app.billing.PassStateActive
import app.member.MemberAccount
import app.member.MemberId
import app.network.apiRetrofit
import app.preferences.RemoteDataPreferencesDataSource
import app.resolve.Failure
import app.resolve.Success
import app.user.RegisteredContext
import app.user.UserContextBase
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import consent.ConsentStatus
import java.io.IOException
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import repository.DataPreferencesRepository
import server.ObreZoServer

@RunWith(RobolectricTestRunner::class)
class DataPreferencesManagerTest {
    private val server = ObreZoServer(0).start()
    /**
     * The base URL is built from the port the started server reports.
     */
    private val api = apiRetrofit(ApiBaseUrl("http://127.0.0.1:${server.port}/"), OkHttpClient(),
        Moshi.Builder().add(KotlinJsonAdapterFactory()).build()).create(ApiService::class.java)
    private val activity = Robolectric.buildActivity(Activity::class.java).get()
    private val user = RegisteredContext(MemberAccount("listener", MemberId("5")), PassStateActive)
    /**
     * Holds every user the dialog was asked to show, in call order; the tests count and compare
     * its entries.
     */
    private val shown = mutableListOf<UserContextBase>()
    private val dialog = object : DataPreferencesDialog {
        override fun show(user: UserContextBase) { shown += user }
    }

    private fun manager() = DataPreferencesManager(
        DataPreferencesRepository(RemoteDataPreferencesDataSource(api, Dispatchers.IO)), AdsConsentProvider(activity),
    ).apply { adsConsentUpdateRequester = AdsConsentUpdateRequesterImpl(activity) }

    @After
    fun stop() = server.stop()

    @Test
    fun withoutStoredChoicesTheDialogShowsOnceAndAForcedUpdateSavesTheConsent() = runBlocking {
        val manager = manager()
        // Both calls answer NOT_REQUIRED, yet only the first shows the dialog, which is why the
        // list below holds a single entry.
        assertEquals(Success(ConsentStatus.NOT_REQUIRED), manager.initialize(user, dialog))
        assertEquals(Success(ConsentStatus.NOT_REQUIRED), manager.initialize(user, dialog))
        assertEquals(listOf<UserContextBase>(user), shown)

        // No consent form here: the app's dialog shows, and the consent time is saved at the service.
        manager.forceConsentUpdate(user, dialog)
        assertEquals(2, shown.size)
        // A separate data source reads member 5 straight from the server, so the check sees what
        // was saved there, not what the manager holds.
        val saved = RemoteDataPreferencesDataSource(api, Dispatchers.IO).read(5) as Success
        assertNotNull(saved.value.consentedAt)
        assertFalse(saved.value.personalizeAds!!)
    }

    @Test
    fun aFailedReadKeepsTheMembersStoredOptOuts() = runBlocking {
        val stored = RemoteDataPreferencesDataSource(api, Dispatchers.IO)
        // Both opt-outs are written to the server first, stamped with the current time.
        stored.updateDataPreferences(5, DataPreferences(DateTime(), newsletters = false, marketingAndPromotions = false))
        // the service answers the save but not the read
        val unreadable = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, method, args ->
            if (method.name == "getDataPreferences") Failure(IOException("offline")) else method.invoke(api, *args)
        } as ApiService
        val manager = DataPreferencesManager(
            DataPreferencesRepository(RemoteDataPreferencesDataSource(unreadable, Dispatchers.IO)), AdsConsentProvider(activity),
        ).apply { adsConsentUpdateRequester = AdsConsentUpdateRequesterImpl(activity) }

        manager.forceConsentUpdate(user, dialog)
        // The record is read through the unproxied source, so it shows whether the forced update
        // wrote over the stored opt-outs.
        val saved = (stored.read(5) as Success).value
        assertEquals(false, saved.newsletters)
        assertEquals(false, saved.marketingAndPromotions)
    }
}
