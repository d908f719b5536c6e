/*
 * Holds the suspended frame of ParallelStreamingCheckInSource.checkIn, keeping only the resumed
 * result and label.
 */
package app.player.session;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CheckInContinuation extends ContinuationImpl {
    public final ParallelStreamingCheckInSource source;
    public Object result;
    public int label;

    public CheckInContinuation(ParallelStreamingCheckInSource parallelStreamingCheckInSource, ContinuationImpl baseContinuationImpl) {
        super(baseContinuationImpl);
        this.source = parallelStreamingCheckInSource;
    }

    /**
     * Stores the outcome, sets label's sign bit to mark a resume, and calls checkIn again with
     * null and this frame.
     */
    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        this.label |= Integer.MIN_VALUE;
        return this.source.checkIn(null, this);
    }
}
