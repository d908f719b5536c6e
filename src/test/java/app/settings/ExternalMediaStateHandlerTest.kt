/*
 * Checks how ExternalMediaStateHandler writes into one shared SettingsViewModel. The handler built
 * with 2 turns a mode into a ModeSelected state. The handler built with 0, given false, cancels
 * and clears the pending saveJob and then shows the hidden screen.
 */
package app.settings

import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import playback.ExternalMediaMode

@RunWith(RobolectricTestRunner::class)
class ExternalMediaStateHandlerTest {

    @Test
    fun modeIsSelectedOrHiddenAndHidingCancelsTheLoad() = runBlocking {
        val viewModel = SettingsViewModel()
        ExternalMediaStateHandler(viewModel, 2).emit(ExternalMediaMode.LEGACY)
        assertEquals(ModeSelected(ExternalMediaMode.LEGACY), viewModel.settingsState.value)

        val load = Job()
        viewModel.saveJob = load
        ExternalMediaStateHandler(viewModel, 0).emit(false)
        assertTrue(load.isCancelled)
        assertNull(viewModel.saveJob)
        assertEquals(HiddenScreenState.INSTANCE, viewModel.settingsState.value)

        // A null value through the handler built with 2 selects no mode, so the hidden state is
        // still there afterwards.
        ExternalMediaStateHandler(viewModel, 2).emit(null)
        assertEquals(HiddenScreenState.INSTANCE, viewModel.settingsState.value)
    }
}
