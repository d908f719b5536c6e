/*
 * Holds the suspended frame of ChannelByIdQueryLambda.load, keeping only the resumed result and
 * label as the resume point.
 */
package app.player.queue;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChannelByIdQueryContinuation extends ContinuationImpl {
    public final ChannelByIdQueryLambda query;
    public Object result;
    public int label;

    public ChannelByIdQueryContinuation(ChannelByIdQueryLambda channelByIdQueryLambda, ContinuationImpl baseContinuationImpl) {
        super(baseContinuationImpl);
        this.query = channelByIdQueryLambda;
    }

    /**
     * Stores the outcome, sets label's sign bit to mark a resume, and re-enters load with null and
     * this frame.
     */
    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        this.label |= Integer.MIN_VALUE;
        return this.query.load(null, this);
    }
}
