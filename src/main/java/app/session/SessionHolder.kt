package app.session

/** What a [Session] is opened on. */
interface SessionHolder
