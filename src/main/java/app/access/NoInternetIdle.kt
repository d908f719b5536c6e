package app.access

/** No internet, with offline mode unavailable: no sync state, tooltip or pending message. */
object NoInternetIdle : IdleState
