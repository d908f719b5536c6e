package modal.request

/** How a modal request is queued against the others. */
sealed interface ModalPriority
