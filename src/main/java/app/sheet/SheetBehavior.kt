package app.sheet

/** A sliding sheet's state, as the controller reads it. */
interface SheetBehavior {
    val state: Int
    val isAnimationRunning: Boolean
    val settleData: SettleData

    /** Applies a configuration change that arrived while the sheet was settling. */
    fun settlePendingConfigChange()

    class SettleData(@JvmField var pendingCount: Int)
}
