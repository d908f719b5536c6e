package app.session

/** A session on [holder]; kind tells which of the holder's sessions it is. */
class SessionImpl(val holder: SessionHolder, val kind: Int) : Session
