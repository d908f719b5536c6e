package app.coroutine

import app.resolve.EmptyContextProvider
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The app scope on a given context (a supervisor job on Default unless one is given). It is an
 * EmptyContextProvider, the app scope type the graph hands out, so it fits wherever that is taken.
 */
class ApplicationScope(
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Default,
) : EmptyContextProvider()
