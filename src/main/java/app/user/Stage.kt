package app.user

/**
 * The user context builder UserContextManager is given (the graph gives MemberStatusManager); the
 * manager calls none of its members yet.
 */
open class Stage
