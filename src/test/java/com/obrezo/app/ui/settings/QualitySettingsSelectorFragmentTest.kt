/*
 * Drives the quality selector through the main activity's real navigation graph and checks what a
 * pick sends and what it stores. The first test opens the cellular selector from the settings row,
 * replaces the view model's QualityRepository with one built over a reflection proxy of QualityApi
 * that answers from fixed DTOs and records each setPreferredQuality call, reloads the list, taps a
 * row and checks both the return to settings and the recorded arguments. The second test runs
 * inside withStandInServer, picks a wifi quality by its label, then reopens the selector to check
 * that only that row is checked.
 */
package com.obrezo.app.ui.settings

import android.widget.RadioButton
import androidx.navigation.fragment.NavHostFragment
import api.QualityApi
import app.coroutines.PreferredQualitySettingsRepo
import app.coroutines.QualitySettingsRepository
import app.network.quality.NetworkQualityRepository
import app.networksettings.DisabledCellularQualityProvider
import app.quality.QualityRepository
import app.resolve.Success
import app.settings.QualitySettingsSelectorViewModel
import app.settings.loadQualitySettings
import app.storage.MemoryKeyValueStore
import com.obrezo.app.ui.MainActivity
import com.obrezo.framework.networking.dataTransferObjects.ContentFormatDto
import com.obrezo.framework.networking.dataTransferObjects.ContentQualityDto
import com.obrezo.framework.networking.dataTransferObjects.QualitySettingDto
import com.obrezo.jr.R
import injection.findAppComponent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy
import testsupport.signIn
import testsupport.idleUntil
import testsupport.storeDataPreferences
import testsupport.reportValidatedInternet
import testsupport.withStandInServer

@RunWith(RobolectricTestRunner::class)
class QualitySettingsSelectorFragmentTest {

    /**
     * Builds a QualitySettingDto whose name, key and fourth value all come from id, with the fifth
     * argument true only for id 1 and a ContentQualityDto whose third value is 64 * id;
     * quality(2), for example, gives "q2", "key2", 2, false and 128.
     */
    private fun quality(id: Long) = QualitySettingDto(
        id, "q$id", "key$id", id.toInt(), id == 1L,
        ContentFormatDto(1, "aac", "AAC", "audio/aac", "aac"), ContentQualityDto(id, "k$id", 64 * id, "Q$id"),
    )

    @Test
    fun theCellularRowListsTheQualitiesAndAPickIsStoredForCellularThenTheScreenCloses() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val users = signIn(activity.findAppComponent(), "member@station.example", "7")
        // Holds the arguments of each setPreferredQuality call with the last one dropped, so the
        // final assertion compares only the leading values.
        val sent = mutableListOf<List<Any?>>()
        // The proxy answers only the four named methods: both quality lists return q1 and q2 and
        // the preferred list is empty; any other QualityApi call throws
        // UnsupportedOperationException carrying the method name, so an unexpected call fails the
        // test.
        val api = Proxy.newProxyInstance(QualityApi::class.java.classLoader, arrayOf(QualityApi::class.java)) { _, method, args ->
            when (method.name) {
                "getQualities", "getAllQualities" -> Success(listOf(quality(1), quality(2)))
                "getPreferredQualities" -> Success(emptyList<Any>())
                "setPreferredQuality" -> Success(Unit).also { sent += args.dropLast(1) }
                else -> throw UnsupportedOperationException(method.name)
            }
        } as QualityApi
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        host.navController.navigate(R.id.action_global_settings)
        idleUntil { host.childFragmentManager.primaryNavigationFragment is SettingsFragment }
        (host.childFragmentManager.primaryNavigationFragment as SettingsFragment).binding.cellQualityRelativeLayout.performClick()
        idleUntil { host.childFragmentManager.primaryNavigationFragment is QualitySettingsSelectorFragment }
        val fragment = host.childFragmentManager.primaryNavigationFragment as QualitySettingsSelectorFragment
        val viewModel = fragment.qualityViewModel.value as QualitySettingsSelectorViewModel
        assertEquals("cellular", viewModel.networkType)

        // The repository is replaced only after the fragment is shown, so its first load used the
        // component's; loadQualitySettings is therefore run again under runBlocking so that the
        // list shows the proxy's two qualities.
        viewModel.qualityRepository = QualityRepository(NetworkQualityRepository(users, QualitySettingsRepository(api),
            PreferredQualitySettingsRepo(qualitysettings.PreferredQualitySettingsDataSource(api), DisabledCellularQualityProvider(MemoryKeyValueStore()))))
        runBlocking { viewModel.loadQualitySettings() }
        val list = fragment.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.qualitySettingsListView)
        // Three rows are expected, so q2 ends up at child index 2.
        idleUntil { list.childCount == 3 }
        assertEquals(3, list.childCount) // Disabled, q1, q2

        // Clicking q2's radio button both sends the pick and closes the selector, which the wait
        // for settingsFragment observes.
        list.getChildAt(2).findViewById<RadioButton>(R.id.qualitySettingRadioButton).performClick()
        idleUntil { host.navController.currentDestination?.id == R.id.settingsFragment }
        assertEquals(R.id.settingsFragment, host.navController.currentDestination?.id)
        // single() allows exactly one call; 7L matches the id "7" given to signIn, 2L is q2's id,
        // and the two strings carry the network type.
        assertEquals(listOf<Any?>(7L, 2L, "cellular", "mobile"), sent.single())
    }

    @Test
    fun aWifiQualityPickedFromTheSettingsIsCheckedOnReopening() = withStandInServer { server ->
        // a member who set his data preferences before (no privacy notice comes over the screens)
        storeDataPreferences(server, 7)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Validated internet is reported twice, once without a context and once with the activity
        // as context.
        reportValidatedInternet(true)
        reportValidatedInternet(true, context = activity)
        signIn(activity.findAppComponent(), "member@station.example", "7")
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        host.navController.navigate(R.id.action_global_settings)
        idleUntil { host.childFragmentManager.primaryNavigationFragment is SettingsFragment }
        // Waits for settings, taps the wifi row and then waits until the selector's list has any
        // rows; the list is looked up afresh on every call because each opening makes a new
        // fragment and view. The radio buttons are returned in row order.
        fun openWifiQualities(): List<RadioButton> {
            idleUntil { host.childFragmentManager.primaryNavigationFragment is SettingsFragment }
            (host.childFragmentManager.primaryNavigationFragment as SettingsFragment).binding.wifiQualityRelativeLayout.performClick()
            val list = { (host.childFragmentManager.primaryNavigationFragment as? QualitySettingsSelectorFragment)?.view
                ?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.qualitySettingsListView) }
            idleUntil { (list()?.childCount ?: 0) > 0 }
            return (0 until list()!!.childCount).map { list()!!.getChildAt(it).findViewById(R.id.qualitySettingRadioButton) }
        }

        // single requires exactly one row with this label; the label comes from the server.
        openWifiQualities().single { it.text == "Good (64 kbps)" }.performClick()
        idleUntil { host.navController.currentDestination?.id == R.id.settingsFragment }
        // Reopening builds the list anew, so a checked row can only reflect the stored choice; the
        // filter also proves that no other row is checked.
        assertEquals(listOf("Good (64 kbps)"), openWifiQualities().filter { it.isChecked }.map { it.text.toString() })
    }
}
