package playback;

import app.resolve.ResultKt;
import com.obrezo.domain.playback.errors.NoContentToPlayError;
import qx.c_2;

/**
 * Keeps the request and NoContentToPlayError while resolveTrack is suspended.
 */
public final class EmptyQueueContinuation extends c_2 {
    public ResultKt request;
    public NoContentToPlayError error;
    public Object result;
    public int label;
    public final PlaybackManager owner;

    public EmptyQueueContinuation(PlaybackManager playbackManager, c_2 continuation)
    {
        super(continuation);
        owner = playbackManager;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        // Sign bit set on label. The first argument is null.
        label = label | 0x80000000;
        return owner.resolveTrack(null, this);
    }
}
