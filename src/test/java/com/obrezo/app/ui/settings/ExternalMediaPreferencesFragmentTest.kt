/*
 * Signs a member in, opens settings through the global action and taps the media-control row. It
 * waits for ExternalMediaPreferencesFragment to become the primary navigation fragment, then
 * checks the mode its view model reports and the activity title. Finally it runs ActionCoroutine
 * for LEGACY directly and reads the stored flag back from the external media settings' DataStore.
 */
package com.obrezo.app.ui.settings

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.settings.ActionCoroutine
import app.settings.ExternalMediaPreferencesViewModel
import app.settings.ModeSelected
import com.obrezo.app.ui.MainActivity
import com.obrezo.jr.R
import injection.findAppComponent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import playback.ExternalMediaMode
import testsupport.signIn
import testsupport.idleUntil

@RunWith(RobolectricTestRunner::class)
class ExternalMediaPreferencesFragmentTest {

    @Test
    fun theMediaControlsRowOpensTheScreenWhichShowsTheStoredModeAndStoresAPick() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val graph = activity.findAppComponent()
        signIn(graph, "member@station.example", "7")
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        host.navController.navigate(R.id.action_global_settings)
        // The host sets the shown fragment as primary only after the navigation commits, hence the
        // wait rather than an immediate cast.
        idleUntil { host.childFragmentManager.primaryNavigationFragment is SettingsFragment }
        (host.childFragmentManager.primaryNavigationFragment as SettingsFragment).binding.mediaControlTypeContainer.performClick()
        idleUntil { host.childFragmentManager.primaryNavigationFragment is ExternalMediaPreferencesFragment }
        val fragment = host.childFragmentManager.primaryNavigationFragment as ExternalMediaPreferencesFragment
        // Taken from the fragment's store, so this is the instance the screen already uses, if it
        // created one under the default key.
        val viewModel = ViewModelProvider(fragment)[ExternalMediaPreferencesViewModel::class.java]
        // Without skips the stored mode is channel switching (legacy).
        idleUntil { viewModel.settingsState.value != null }
        assertEquals(ModeSelected(ExternalMediaMode.LEGACY), viewModel.settingsState.value)
        assertEquals("External media controls", activity.title)

        // runBlocking returns only when the action has finished, so the read below sees its write.
        runBlocking { ActionCoroutine(viewModel, ExternalMediaMode.LEGACY, 0).invoke() }
        val settings = graph.externalMediaSettingsProvider.get().repository.dataStore
        // LEGACY is stored as true under useLegacyExternalMediaControl; the false is only the
        // default for a missing key.
        assertEquals(true, runBlocking { settings.getBoolean("useLegacyExternalMediaControl", false) })
    }
}
