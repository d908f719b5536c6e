package timing

import app.resolve.EmptyContextProvider
import time.TimeManager

/**
 * The refresh manager that the DI graph builds on the app's clock and scope and hands to the user
 * context's SyncController and the cacheable-content refresh manager. Its refresh members
 * (registerSetup, launchRefresh) come in with those callers.
 */
class TimeTicker(val timeManager: TimeManager, val coroutineScope: EmptyContextProvider)
