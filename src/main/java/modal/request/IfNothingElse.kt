package modal.request

/** Shown only when no other request is queued; any later Urgent or continuation request drops it. */
object IfNothingElse : ModalPriority
