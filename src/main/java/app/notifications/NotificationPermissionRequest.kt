package app.notifications

import modal.request.ChannelFilterEntity
import modal.request.IfNothingElse
import modal.request.ModalPriority

/**
 * The modal request that shows the notification permission primer; shown only when no other modal is queued.
 */
object NotificationPermissionRequest : ChannelFilterEntity {
    override val name: String = "NotificationPermissionRequest"
    override val priority: ModalPriority = IfNothingElse
}
