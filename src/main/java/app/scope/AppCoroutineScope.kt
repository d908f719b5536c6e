package app.scope

import app.resolve.EmptyContextProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/**
 * The app scope on a supervisor job: one failed child does not cancel the others. It is an
 * EmptyContextProvider, the app scope type the graph hands out, so it fits wherever that is taken.
 */
class AppCoroutineScope : EmptyContextProvider() {
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Default
}
