package app.billing

/**
 * A premium pass kept from a legacy (earlier) subscription.
 */
object PassStateLegacy : PassState {
    override fun describe(): String = "PassStateLegacy"
}
