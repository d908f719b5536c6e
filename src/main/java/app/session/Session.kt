package app.session

/** A session opened on a [SessionHolder]. */
interface Session
