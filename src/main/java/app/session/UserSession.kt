package app.session

/** The signed-in member's session that the channel grid holds; no caller reads a member of it. */
class UserSession
