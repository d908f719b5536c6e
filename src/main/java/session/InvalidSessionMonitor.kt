package session

import api.StateHolder
import app.member.ComponentConfig
import kotlinx.coroutines.CoroutineScope

/**
 * Holds the session state the API client's error handler shares ([invalidSessionDetector]) with the
 * member session manager it is meant to act through. The member states know only IDLE so far, so
 * there is no invalid state to react to yet.
 */
class InvalidSessionMonitor(
    val invalidSessionDetector: StateHolder,
    val memberSessionManager: ComponentConfig,
    val coroutineScope: CoroutineScope,
)
