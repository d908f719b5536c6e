/*
 * Resumes PlaybackManager.resolveTrack. invokeSuspend stores the resumed value and re-enters
 * resolveTrack with this object; the request and NoContentToPlayError fields hold values across
 * the suspension.
 */
package playback;

import app.channel.state.ImageSourceOwner;
import com.obrezo.domain.playback.errors.NoContentToPlayError;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmptyQueueContinuation extends ContinuationImpl {
    public ImageSourceOwner request;
    public NoContentToPlayError error;
    public Object result;
    public int label;
    public final PlaybackManager owner;

    public EmptyQueueContinuation(PlaybackManager playbackManager, ContinuationImpl continuation)
    {
        super(continuation);
        owner = playbackManager;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        // The OR changes only bit 31: a label of 2 becomes 0x80000002, and its low bits still read
        // 2.
        label = label | 0x80000000;
        return owner.resolveTrack(null, this);
    }
}
