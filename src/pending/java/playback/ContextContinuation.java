/*
 * Resumes the static PlaybackManager.handleInterruption, passing the owning manager explicitly and
 * keeping a Content across the suspension.
 */
package playback;

import app.artwork.Content;
import qx.c_2;

public final class ContextContinuation extends c_2 {
    public Content content;
    public Object result;
    public int label;
    public final PlaybackManager owner;

    public ContextContinuation(PlaybackManager playbackManager, ox.a_2 continuation)
    {
        super(continuation);
        owner = playbackManager;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        // Only the sign bit of label is set here.
        label = label | 0x80000000;
        return PlaybackManager.handleInterruption(owner, null, this);
    }
}
