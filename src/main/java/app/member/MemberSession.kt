package app.member

/**
 * A signed-in member's session.
 */
class MemberSession
