package app.billing

import org.joda.time.DateTime

/**
 * A premium pass state that does not open premium screens by itself; the premium gate sends it to
 * the premium offer. Its [kind] (set by the server) tells whether it grants premium; [expiration] is
 * when a lapsed pass ended.
 */
open class PremiumPass(val kind: Any? = null, val expiration: DateTime? = null) : PassState {
    override fun describe(): String = "PremiumPass"
}
