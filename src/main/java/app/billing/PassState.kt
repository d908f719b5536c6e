package app.billing

/**
 * The premium pass state a user context holds (its consent); describes itself for logs.
 */
interface PassState {
    fun describe(): String
}
