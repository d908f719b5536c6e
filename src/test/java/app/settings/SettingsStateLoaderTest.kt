/*
 * Wires a SettingsViewModel to one AppSettingsRepository on the Robolectric application's storage.
 * It then checks that SettingsStateLoader publishes keep-screen-on into languageState and the
 * go-to-detail flag into notificationState, and that the keep-screen-on value is stored inverted.
 */
package app.settings

import app.channels.TargetHolder
import app.coroutines.AppSettingsRepository
import app.keyvalue.AppPreferences
import app.keyvalue.UserDataCache
import app.network.quality.KeepScreenOnNotifier
import app.usecases.KeepScreenOnUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SettingsStateLoaderTest {

    @Test
    fun keepScreenOnIsStoredInvertedAndOtherKeysDefaultToTrue() = runBlocking {
        val repository = AppSettingsRepository(AppPreferences(UserDataCache(RuntimeEnvironment.getApplication(), Dispatchers.IO)))
        val viewModel = SettingsViewModel()
        viewModel.shouldKeepScreenOnUseCase = KeepScreenOnUseCase(KeepScreenOnNotifier(repository))
        // One use case object both reads and writes keep-screen-on, so the write below and the
        // later reload go through the same notifier and repository.
        viewModel.setKeepScreenOnUseCase = viewModel.shouldKeepScreenOnUseCase
        viewModel.shouldGoToDetailOnTuneInUseCase = TargetHolder(repository)
        val loader = SettingsStateLoader(viewModel)

        loader.loadKeepScreenOn()
        loader.loadGoToDetailOnTuneIn()
        // Nothing is stored yet, so keep-screen-on shows as false and the go-to-detail flag shows
        // as true.
        assertEquals(false, viewModel.languageState.value)
        assertEquals(true, viewModel.notificationState.value)

        // Setting with true stores false under "keepScreenOn". The read default of true on the
        // next line makes sure that false came from this write.
        SettingsUpdateCoroutine(viewModel, true).setKeepScreenOn()
        assertEquals(false, repository.dataStore.getBoolean("keepScreenOn", true))
        loader.loadKeepScreenOn()
        // Reloading maps the stored false back to true in languageState.
        assertEquals(true, viewModel.languageState.value)
    }
}
