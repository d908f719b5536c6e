package app.user

/**
 * The user context builder UserContextManager is given; the manager calls none of its members yet.
 */
class Stage
