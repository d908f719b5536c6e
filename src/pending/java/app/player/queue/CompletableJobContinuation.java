/*
 * Holds the suspended frame of LocalValue.processItems, keeping the job, the items, index and
 * count across suspensions, with the resumed result and label.
 */
package app.player.queue;

import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CompletableJobContinuation extends ContinuationImpl {
    public final LocalValue owner;
    public sy.a_2 job;
    public List items;
    public int index;
    public int count;
    public Object result;
    public int label;

    public CompletableJobContinuation(LocalValue localValue, ContinuationImpl baseContinuationImpl) {
        super(baseContinuationImpl);
        this.owner = localValue;
    }

    /**
     * Stores the outcome, sets label's sign bit to mark a resume, and re-enters processItems with
     * this frame as its only argument.
     */
    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        this.label |= Integer.MIN_VALUE;
        return this.owner.processItems(this);
    }
}
