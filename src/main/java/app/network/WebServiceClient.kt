package app.network

import app.jobs.initialize
import app.user.UserContext
import app.user.UserContextManager
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

/**
 * The load-user-context use case, injected into user-context view models and the player service:
 * starts [userContextManager] (once) and waits for its first user context.
 */
class WebServiceClient(val userContextManager: UserContextManager) {
    /** The user context, once the manager has loaded one; the callers pass no parameters (null). */
    suspend fun execute(params: Any?): UserContext {
        userContextManager.initialize()
        return userContextManager.userContext.filterNotNull().first()
    }
}
