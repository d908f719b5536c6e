package app.network

import app.user.UserContextManager

/**
 * The web service client injected into user-context view models, on the user context that
 * [userContextManager] keeps.
 */
class WebServiceClient(val userContextManager: UserContextManager)
