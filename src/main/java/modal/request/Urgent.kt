package modal.request

/** Queued after the continuations and earlier urgent requests. */
object Urgent : ModalPriority
