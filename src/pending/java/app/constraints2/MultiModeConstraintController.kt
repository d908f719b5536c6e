/*
 * One controller class covers several work constraints, selected by mode. Each constructor fixes
 * mode and constraintId, and isBlocked reads the matching requirement from the work spec's
 * constraints. isConstraintMet reads the tracker state for that mode: a Boolean for modes 0, 1 and
 * anything outside 0 to 3, and ModeMappings for modes 2 and 3.
 */
package app.constraints2

import app.common.ProductQuery
import app.work.PerformanceDataProducer
import app.work.constraints.ModeMappings

class MultiModeConstraintController : ConstraintController<Any> {
    // Selects which constraint this controller checks.
    private val mode: Int

    override val constraintId: Int

    constructor(tracker: app.constraints.ChannelEntity) : super(tracker) {
        mode = 0
        constraintId = 6
    }

    /**
     * The Byte and Char parameters are never read; they only give each constructor a distinct
     * signature.
     */
    constructor(tracker: app.constraints.ChannelEntity, unused: Byte) : super(tracker) {
        mode = 1
        constraintId = 5
    }

    constructor(tracker: app.constraints.ChannelEntity, unused: Char) : super(tracker) {
        mode = 4
        constraintId = 9
    }

    /**
     * Only this constructor takes the mode from the caller, so it is the one that can select 2, 3
     * or any other value.
     */
    constructor(tracker: app.constraints.ListComposables, mode: Int) : super(tracker) {
        this.mode = mode
        constraintId = 7
    }

    override fun isBlocked(workSpec: ProductQuery): Boolean {
        val workSpec_ = workSpec

        return when (mode) {
            0 -> workSpec_.constraints.requiresCharging()
            1 -> workSpec_.constraints.requiresDeviceIdle()
            2 -> workSpec_.constraints.requiredNetworkType === PerformanceDataProducer.CONNECTED
            3 -> {
                val requiredType = workSpec_.constraints.requiredNetworkType
                if (requiredType === PerformanceDataProducer.UNMETERED) {
                    true
                } else {
                    // TEMPORARILY_UNMETERED counts only from API 30. Below that, a spec requiring
                    // it returns false here.
                    if (android.os.Build.VERSION.SDK_INT >= 30) {
                        requiredType === PerformanceDataProducer.TEMPORARILY_UNMETERED
                    } else {
                        false
                    }
                }
            }
            else -> workSpec_.constraints.requiresStorageNotLow()
        }
    }

    override fun isConstraintMet(value: Any): Boolean {
        val mode_ = mode

        return when (mode_) {
            0 -> {
                // Each cast throws ClassCastException if the tracker's state type does not match
                // the mode.
                val charging = (value as Boolean)
                !charging
            }
            1 -> {
                val idle = (value as Boolean)
                !idle
            }
            2 -> {
                val mappings = value as ModeMappings
                if (android.os.Build.VERSION.SDK_INT >= 26) {
                    // From API 26, a connected but unvalidated network also counts as met; for
                    // example, isConnected true and isValidated false gives true.
                    !mappings.isConnected() || !mappings.isValidated()
                } else {
                    !mappings.isConnected()
                }
            }
            3 -> {
                val mappings2 = value as ModeMappings
                // A disconnected network gives true; when connected, the result is the negation of isNotMetered.
                if (mappings2.isConnected()) !mappings2.isNotMetered() else true
            }
            else -> {
                // Mode 4, and every other mode outside 0 to 3, casts to Boolean and returns its
                // negation; for example, true gives false.
                val storageNotLow = (value as Boolean)
                !storageNotLow
            }
        }
    }
}
