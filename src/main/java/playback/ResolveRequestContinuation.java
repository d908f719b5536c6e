/*
 * Resumes PlaybackManager.report. invokeSuspend records the resumed value in result, sets label's
 * sign bit and calls report again, with a null first argument and itself as the continuation.
 */
package playback;

import app.resolve.Failure;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Keeps the Failure while report is suspended.
 */
public final class ResolveRequestContinuation extends ContinuationImpl {
    public Failure failure;
    public Object result;
    public int label;
    public final PlaybackManager owner;

    public ResolveRequestContinuation(PlaybackManager playbackManager, ContinuationImpl continuation)
    {
        super(continuation);
        owner = playbackManager;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        label = label | 0x80000000;
        return owner.report(null, this);
    }
}
