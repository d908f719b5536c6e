package playback;

import app.coroutine.ContentTracksController;
import qx.c_2;
import sy.a_2;

/**
 * Keeps recoverPlayback's lock, loop counters and partial result across suspension.
 */
public final class ObservePlayerContinuation extends c_2 {
    public a_2 lock;
    public ContentTracksController tracksController;
    public PlaybackManager manager;
    public int count;
    public int index;
    public int step;
    public Object result;
    public int label;
    public final PlaybackManager owner;

    public ObservePlayerContinuation(PlaybackManager playbackManager, c_2 continuation)
    {
        super(continuation);
        owner = playbackManager;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        // Sign bit set on label, low bits kept. recoverPlayback gets only this object.
        label = label | 0x80000000;
        return owner.recoverPlayback(this);
    }
}
