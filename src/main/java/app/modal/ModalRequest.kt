package app.modal

import model.ContentRef

/**
 * A request to show a modal dialog, of one type.
 */
interface ModalRequest : ContentRef {
    val type: ModalType
}
