package app.data

/**
 * The argument that CallbackFunction's kind 1 takes; the callers use no member of it.
 */
interface Provider
