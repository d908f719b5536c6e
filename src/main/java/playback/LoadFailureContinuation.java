package playback;

import app.artwork.Content;
import app.resolve.ResultKt;
import com.obrezo.domain.playback.errors.NoAccessError;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the request, NoAccessError, content and loop counters across attemptPlay suspensions.
 */
public final class LoadFailureContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public ResultKt request;
    public NoAccessError error;
    public Object savedValue;
    public Object savedOther;
    public Content content;
    public int count;
    public int index;
    public int step;
    public int flag;
    public final PlaybackManager owner;

    public LoadFailureContinuation(PlaybackManager playbackManager, ContinuationImpl continuation)
    {
        super(continuation);
        owner = playbackManager;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        // Sign bit set, low bits kept. Owner is passed; the middle argument is null.
        label = label | 0x80000000;
        return owner.attemptPlay(null, this);
    }
}
