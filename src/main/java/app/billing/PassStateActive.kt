package app.billing

/**
 * An active premium pass; [PassStateActive] itself is the plain active state, and [PressState] is
 * the active state of a subscription.
 */
open class PassStateActive : PassState {
    override fun describe(): String = "PassStateActive"

    companion object : PassStateActive()
}
