package app.billing

/** The pass state of a member whose subscription is active, as the server answered it. */
class PressState(val subscription: TransactionState) : PassStateActive() {
    override fun describe(): String = "PressState"
}
