package app.core4

/** A part that a [CoreHost] hands out. */
interface Queue
