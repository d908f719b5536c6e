package app.billing

/**
 * A premium pass state that does not open premium screens by itself; the premium gate sends it to
 * the premium offer.
 */
open class PremiumPass : PassState {
    override fun describe(): String = "PremiumPass"
}
