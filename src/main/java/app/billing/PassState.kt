package app.billing

/**
 * The premium pass state a user context holds (its consent); describes itself for logs.
 */
interface PassState {
    fun describe(): String

    /** An active or legacy pass grants premium access. */
    val isActive: Boolean get() = this is PassStateActive || this is PassStateLegacy
}
