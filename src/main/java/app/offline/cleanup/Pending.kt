/*
 * A buffer percentage state that also carries a wait reason and its own playable flag.
 */
package app.offline.cleanup

internal data class Pending(
    val offlineBufferPercentage: Int,
    val bufferPercentageIsProvisional: Boolean,
    private val isPlayable: Boolean,
    val reason: WaitReason,
) : BufferPercentageBase(offlineBufferPercentage, bufferPercentageIsProvisional) {
    override fun isPlayable() = isPlayable
}
