package app.library

/**
 * A value of the library screen that is written to the log as one entry (such as [Tags]).
 */
interface LogBufferWriter
