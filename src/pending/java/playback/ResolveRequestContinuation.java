package playback;

import app.resolve.Failure;
import qx.c_2;

/**
 * Keeps the Failure while reportFailure is suspended.
 */
public final class ResolveRequestContinuation extends c_2 {
    public Failure failure;
    public Object result;
    public int label;
    public final PlaybackManager owner;

    public ResolveRequestContinuation(PlaybackManager playbackManager, c_2 continuation)
    {
        super(continuation);
        owner = playbackManager;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        // Sign bit set on label. The failure is read from this object, not the null argument.
        label = label | 0x80000000;
        return owner.reportFailure(null, this);
    }
}
