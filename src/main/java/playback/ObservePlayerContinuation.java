/*
 * Resumes PlaybackManager.recoverPlayback. Its fields keep a Mutex, a ContentTracksController, a
 * PlaybackManager and three int counters across suspension, and invokeSuspend re-enters
 * recoverPlayback with this object.
 */
package playback;

import app.coroutine.ContentTracksController;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class ObservePlayerContinuation extends ContinuationImpl {
    public Mutex lock;
    public ContentTracksController tracksController;
    public PlaybackManager manager;
    public int count;
    public int index;
    public int step;
    public Object result;
    public int label;
    public final PlaybackManager owner;

    public ObservePlayerContinuation(PlaybackManager playbackManager, ContinuationImpl continuation)
    {
        super(continuation);
        owner = playbackManager;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        // Setting the sign bit leaves the lower 31 bits of label, and so their value, unchanged.
        label = label | 0x80000000;
        return owner.recoverPlayback(this);
    }
}
