package zm

import app.user.UserContextManager

/**
 * Reads the member's context from the user context manager it is built on. The graph's
 * ContextBindingFactory builds it, and the Play transaction processor takes it as its premium
 * access refresher.
 */
class UserContextReader(val userContextManager: UserContextManager)
