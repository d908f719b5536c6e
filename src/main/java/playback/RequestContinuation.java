/*
 * Resumes PlaybackManager.checkCellularAccess, keeping the Content request in a field across the
 * suspension.
 */
package playback;

import app.artwork.Content;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RequestContinuation extends ContinuationImpl {
    public Content request;
    public Object result;
    public int label;
    public final PlaybackManager owner;

    public RequestContinuation(PlaybackManager playbackManager, ContinuationImpl continuation)
    {
        super(continuation);
        owner = playbackManager;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        // A label of 1 becomes 0x80000001, which is negative as an int, while the low bits still
        // hold 1.
        label = label | 0x80000000;
        return owner.checkCellularAccess(null, this);
    }
}
