package app.session

/** The settings a session is asked for with. */
interface SessionRequest
