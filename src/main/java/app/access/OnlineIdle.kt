package app.access

/** Online, with offline mode unavailable: no sync state, tooltip or pending message. */
object OnlineIdle : IdleState
