/*
 * Holds the suspended frame of PressState.handleRelease, keeping only the resumed result and label
 * as the resume point.
 */
package app.player.queue;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PressStateEndContinuation extends ContinuationImpl {
    public final PressState pressState;
    public Object result;
    public int label;

    public PressStateEndContinuation(PressState pressState, ContinuationImpl baseContinuationImpl) {
        super(baseContinuationImpl);
        this.pressState = pressState;
    }

    /**
     * Stores the outcome, sets label's sign bit, and re-enters handleRelease with two nulls and
     * this frame.
     */
    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        this.label |= Integer.MIN_VALUE;
        return this.pressState.handleRelease(null, null, this);
    }
}
