/*
 * Holds the suspended frame of LocalValue.runLocked, keeping the mutex field across suspensions,
 * with the resumed result and label.
 */
package app.player.queue;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MutexLockContinuation extends ContinuationImpl {
    public final LocalValue owner;
    public sy.c_2 mutex;
    public Object result;
    public int label;

    public MutexLockContinuation(LocalValue localValue, ContinuationImpl baseContinuationImpl) {
        super(baseContinuationImpl);
        this.owner = localValue;
    }

    /**
     * Stores the outcome, sets label's sign bit, and re-enters runLocked with this frame alone.
     */
    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        this.label |= Integer.MIN_VALUE;
        return this.owner.runLocked(this);
    }
}
