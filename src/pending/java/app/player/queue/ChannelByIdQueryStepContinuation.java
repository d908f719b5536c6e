/*
 * Holds the suspended frame of ChannelByIdQueryLambda.loadById, keeping the id string across
 * suspensions, with the resumed result and label.
 */
package app.player.queue;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChannelByIdQueryStepContinuation extends ContinuationImpl {
    public final ChannelByIdQueryLambda query;
    public String id;
    public Object result;
    public int label;

    public ChannelByIdQueryStepContinuation(ChannelByIdQueryLambda channelByIdQueryLambda, ContinuationImpl baseContinuationImpl) {
        super(baseContinuationImpl);
        this.query = channelByIdQueryLambda;
    }

    /**
     * Stores the outcome, sets label's sign bit to mark a resume, and re-enters loadById with null
     * and this frame.
     */
    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        this.label |= Integer.MIN_VALUE;
        return this.query.loadById(null, this);
    }
}
