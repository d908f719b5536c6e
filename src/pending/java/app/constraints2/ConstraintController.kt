/*
 * Base for constraint controllers. A work spec is allowed when isBlocked matches it and the
 * tracker's current state passes isConstraintMet.
 */
package app.constraints2

import app.channelpage.SuspendLambdaTask
import app.common.ProductQuery
import app.flow.ValueStream
import app.flow.streamOf
import app.work.Constraints

abstract class ConstraintController<T>(tracker: app.constraints.ConstraintController<out T>) :
    PlaybackPolicy {

    protected val tracker: app.constraints.ConstraintController<out T>

    abstract val constraintId: Int

    abstract fun isConstraintMet(state: T): Boolean

    init {
        this.tracker = tracker
    }

    override fun isAllowed(workSpec: ProductQuery): Boolean {
        // The && short-circuits, so the tracker's state is read only when isBlocked returns true.
        return isBlocked(workSpec) && isConstraintMet(tracker.getState())
    }

    override fun toResult(constraints: Constraints): ValueStream {
        return streamOf(SuspendLambdaTask(28, this, null))
    }
}
