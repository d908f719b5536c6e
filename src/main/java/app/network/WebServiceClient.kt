package app.network

import app.user.UserContext
import app.user.UserContextManager
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

/**
 * The web service client injected into user-context view models, on the user context that
 * [userContextManager] keeps.
 */
class WebServiceClient(val userContextManager: UserContextManager) {
    /** The user context, once the manager has loaded one; the callers pass no parameters (null). */
    suspend fun execute(params: Any?): UserContext = userContextManager.userContext.filterNotNull().first()
}
