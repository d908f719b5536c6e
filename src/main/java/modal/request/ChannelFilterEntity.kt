package modal.request

/**
 * A request to show a modal, queued by ModalRequestManager by its priority. Two requests that are
 * equal count as one.
 */
interface ChannelFilterEntity {
    val name: String
    val priority: ModalPriority
}
