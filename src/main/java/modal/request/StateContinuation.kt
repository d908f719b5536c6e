package modal.request

/**
 * Continues a flow already on screen: continuations go ahead of every other request, in the order
 * of [order] (lower first).
 */
data class StateContinuation(val order: Int) : ModalPriority
