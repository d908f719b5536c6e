/*
 * Holds the suspended frame of CastState.observeState, keeping only the resumed result and label.
 */
package app.player.queue;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CastStateContinuation extends ContinuationImpl {
    public final CastState state;
    public Object result;
    public int label;

    public CastStateContinuation(CastState castState, ContinuationImpl baseContinuationImpl) {
        super(baseContinuationImpl);
        this.state = castState;
    }

    /**
     * Stores the outcome, sets label's sign bit, and re-enters observeState with null and this
     * frame.
     */
    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        this.label |= Integer.MIN_VALUE;
        return this.state.observeState(null, this);
    }
}
