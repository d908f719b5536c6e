package modal.request

/** A modal request, known by its key. */
interface ModalElement {
    val key: ModalKeyBase
}
