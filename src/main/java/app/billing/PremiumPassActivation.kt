package app.billing

/**
 * A premium pass that waits to be activated; it grants no premium access.
 */
object PremiumPassActivation : PassState {
    override fun describe(): String = "PremiumPassActivation"
}
