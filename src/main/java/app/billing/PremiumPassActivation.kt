package app.billing

/**
 * A premium pass of [durationDays] days that waits to be activated; it grants no premium access.
 * [PremiumPassActivation] itself is a pending pass whose length is not known.
 */
open class PremiumPassActivation(val durationDays: Int = 0) : PassState {
    override fun describe(): String = "PremiumPassActivation"

    companion object : PremiumPassActivation()
}
