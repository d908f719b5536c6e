package app.core4

/** Receives the host's pending work when it is flushed. */
interface Callback {
    fun flush()
}
