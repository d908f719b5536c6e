package playback;

import app.artwork.Content;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Keeps Content while handleInterruption is suspended.
 */
public final class ContextContinuation extends ContinuationImpl {
    public Content content;
    public Object result;
    public int label;
    public final PlaybackManager owner;

    public ContextContinuation(PlaybackManager playbackManager, kotlin.coroutines.Continuation continuation)
    {
        super(continuation);
        owner = playbackManager;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        label = label | 0x80000000;
        // Sign bit set on label. Owner goes in as the receiver; the middle argument is null.
        return owner.handleInterruption(null, this);
    }
}
