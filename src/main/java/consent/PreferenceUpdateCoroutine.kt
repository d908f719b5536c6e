package consent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// kind 0 syncs the preferences after a short delay; kind 1 and 2 set the checked flag to false and true.
class PreferenceUpdateCoroutine(
    val viewModel: DataPreferencesViewModel,
    val kind: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Any kind other than 0 and 1 emits true, so kind 2 needs no branch of its own.
        when (kind) {
            0 -> {
                delay(1000L)
                viewModel.syncPreferences()
            }
            1 -> {
                viewModel.mutableChecked.emit(false)
            }
            else -> {
                viewModel.mutableChecked.emit(true)
            }
        }
    }
}
