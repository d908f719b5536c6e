package app.user

/**
 * The user context builder UserContextManager is given (the graph gives MemberStatusManager):
 * [build] makes the user context from its sources; a builder without sources knows of no
 * signed-in member.
 */
open class Stage {
    open fun build(): UserContext = UnauthenticatedUser.instance
}
