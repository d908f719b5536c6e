/*
 * Groups a ModalRequestManager with a coroutine scope and a mutable listener that starts as null.
 */
package modal.request

import kotlinx.coroutines.CoroutineScope

class ModalRequestHolder internal constructor(
        modalRequestManager: ModalRequestManager,
        coroutineScope: CoroutineScope) {
    val manager: ModalRequestManager = modalRequestManager
    val scope = coroutineScope
    var listener: ModalRequestListener? = null
}
