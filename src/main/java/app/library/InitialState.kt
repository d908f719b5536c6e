package app.library

/** The library screen before anything is loaded. */
object InitialState
