package app.playback.monitor

import modal.request.ChannelFilterEntity
import modal.request.ModalPriority
import modal.request.Urgent

/**
 * The modal that tells the user that playback stopped because [networkName] streams on the same
 * account; [onAcknowledged] runs when the user dismisses it.
 */
class ParallelStreamingModalRequest(val networkName: String?, val onAcknowledged: () -> Unit) : ChannelFilterEntity {
    override val name: String = "ParallelStreamingModalRequest"
    override val priority: ModalPriority = Urgent
}
