package app.billing

/**
 * An active premium pass.
 */
object PassStateActive : PassState {
    override fun describe(): String = "PassStateActive"
}
