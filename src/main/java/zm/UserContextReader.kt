package zm

import app.user.UserContextManager

/** Reads the member's context from the user context manager it is built on. */
class UserContextReader(val userContextManager: UserContextManager)
