/*
 * Holds the suspended frame of LocalValue.loadItems, keeping the item list across suspensions,
 * with the resumed result and label.
 */
package app.player.queue;

import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ListProcessingContinuation extends ContinuationImpl {
    public final LocalValue owner;
    public List items;
    public Object result;
    public int label;

    public ListProcessingContinuation(LocalValue localValue, ContinuationImpl baseContinuationImpl) {
        super(baseContinuationImpl);
        this.owner = localValue;
    }

    /**
     * Stores the outcome, sets label's sign bit, and re-enters loadItems with this frame as its
     * only argument.
     */
    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadItems(this);
    }
}
