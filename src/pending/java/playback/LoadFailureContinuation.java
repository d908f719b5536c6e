/*
 * Resumes the static PlaybackManager.attemptPlay. Across the suspension it holds a ResultKt
 * request, a NoAccessError, two saved values, a Content and four int counters.
 */
package playback;

import app.artwork.Content;
import app.resolve.ResultKt;
import com.obrezo.domain.playback.errors.NoAccessError;
import qx.c_2;

public final class LoadFailureContinuation extends c_2 {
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

    public LoadFailureContinuation(PlaybackManager playbackManager, c_2 continuation)
    {
        super(continuation);
        owner = playbackManager;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        // A label of 4 becomes 0x80000004; only the sign bit changes, so 4 remains in the low
        // bits.
        label = label | 0x80000000;
        return PlaybackManager.attemptPlay(owner, null, this);
    }
}
