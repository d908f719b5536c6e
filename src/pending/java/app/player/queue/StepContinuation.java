/*
 * Holds the suspended frame of LocalValue.runStep, keeping only the resumed result and label.
 */
package app.player.queue;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StepContinuation extends ContinuationImpl {
    public final LocalValue owner;
    public Object result;
    public int label;

    public StepContinuation(LocalValue localValue, ContinuationImpl baseContinuationImpl) {
        super(baseContinuationImpl);
        this.owner = localValue;
    }

    /**
     * Stores the outcome, sets label's sign bit, and re-enters runStep with this frame alone.
     */
    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        this.label |= Integer.MIN_VALUE;
        return this.owner.runStep(this);
    }
}
