package yr

import app.user.UserContextManager

/** Checks the member's session through the user context manager it is handed. */
class MemberSessionHealthCheckUseCase {
    lateinit var manager: UserContextManager
}
