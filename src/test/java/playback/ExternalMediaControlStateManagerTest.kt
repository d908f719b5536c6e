/*
 * Checks that the external media mode published by ExternalMediaControlStateManager follows the
 * skip state of a track-skipping manager and a stored boolean flag. The test builds everything
 * over an in-memory settings store and a skip repository whose remote source always fails. It then
 * writes SkipState values straight into the skipping manager's state flow and waits for the mode
 * flow to reach each expected value. The three steps depend on their order, because the last one
 * checks that the flag set at the start has been cleared.
 */
package playback

import app.coroutines.AppSettingsRepository
import app.keyvalue.AppPreferences
import app.resolve.Failure
import app.storage.MemoryKeyValueStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import trackskipping.LocalTrackSkippingDataSource
import trackskipping.RemoteTrackSkippingDataSource
import trackskipping.TrackSkippingRepositoryImpl

@RunWith(RobolectricTestRunner::class)
class ExternalMediaControlStateManagerTest {

    @Test
    fun skipStateDrivesTheExternalMediaMode() = runBlocking {
        val repository = AppSettingsRepository(AppPreferences(MemoryKeyValueStore()))
        // The flag starts true so the second step can show it hiding the controls and the third
        // can show it being reset.
        repository.dataStore.setBoolean("hideExternalSkipWhileExhausted", true)
        val scope = CoroutineScope(Dispatchers.Default)
        val skipping = trackSkippingManager(
            TrackSkippingRepositoryImpl(LocalTrackSkippingDataSource(), object : RemoteTrackSkippingDataSource {
                // Every remote call returns a Failure, so no fetched ruleset overwrites the skip
                // states the test writes.
                override suspend fun getActiveSkipRuleset() = Failure(IllegalStateException("no server"))
                override suspend fun postSkipEvent(skippedAt: Long, trackId: Long, content: app.artwork.Content?) = Failure(IllegalStateException("no server"))
            }), scope)
        // The cast lets the test push skip states directly, and it only works if the manager's
        // state is a MutableStateFlow at runtime.
        val skipState = skipping.state as MutableStateFlow<SkipState?>
        val manager = ExternalMediaControlStateManager(
            repository, ExternalMediaPreferencesManager(skipping, repository, scope), skipping, scope)

        // No skips left forces LEGACY.
        skipState.value = SkipState(skipLimit = 0, skipCount = 0)
        // first suspends until a matching mode appears, and the timeout turns a mode that never
        // arrives into a failure instead of a hang.
        withTimeout(60_000) { manager.state.first { it == ExternalMediaMode.LEGACY } }

        // Skips left and no limit: the stored flag hides the controls.
        skipState.value = SkipState(skipLimit = 0, skipCount = 2)
        withTimeout(60_000) { manager.state.first { it == null } }

        // A positive limit gives STANDARD and resets the flag.
        skipState.value = SkipState(skipLimit = 3, skipCount = 2)
        withTimeout(60_000) { manager.state.first { it == ExternalMediaMode.STANDARD } }
        // With a default of true, this assertion only passes if the key holds a stored false, not
        // if the key is missing.
        assertFalse(repository.dataStore.getBoolean("hideExternalSkipWhileExhausted", true))
        // Cancelling the Default-dispatcher scope stops the collectors started for the managers.
        scope.cancel()
    }
}
