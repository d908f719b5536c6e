package playback;

import app.resolve.ResultKt;
import qx.c_2;

/**
 * Keeps the request while checkCellularAccess is suspended.
 */
public final class RequestContinuation extends c_2 {
    public ResultKt request;
    public Object result;
    public int label;
    public final PlaybackManager owner;

    public RequestContinuation(PlaybackManager playbackManager, c_2 continuation)
    {
        super(continuation);
        owner = playbackManager;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        // Sign bit set on label. The first argument is null; the request lives in this object.
        label = label | 0x80000000;
        return owner.checkCellularAccess(null, this);
    }
}
