package coroutine

import app.scope.AppCoroutineScope

/**
 * A scope of its own for one component (a manager or notifier the graph builds): a new
 * AppCoroutineScope, on its own supervisor job, for each one.
 */
typealias ComponentCoroutineScope = AppCoroutineScope
