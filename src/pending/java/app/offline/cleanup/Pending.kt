package app.offline.cleanup

/**
 * Passes the buffer percentage to the base class and records why it waits.
 */
internal data class Pending(
    override val offlineBufferPercentage: Int,
    override val bufferPercentageIsProvisional: Boolean,
    override val isPlayable: Boolean,
    val reason: WaitReason,
) : BufferPercentageBase(offlineBufferPercentage, bufferPercentageIsProvisional)
