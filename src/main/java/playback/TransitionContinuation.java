package playback;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

/**
 * Keeps the provider, lock, monitor and counter across processEvents suspensions.
 */
public final class TransitionContinuation extends ContinuationImpl {
    public PlaybackStateProvider provider;
    public Mutex lock;
    public PerformanceMonitor monitor;
    public int count;
    public Object result;
    public int label;
    public final PerformanceMonitor owner;

    public TransitionContinuation(PerformanceMonitor performanceMonitor, kotlin.coroutines.Continuation continuation)
    {
        super(continuation);
        owner = performanceMonitor;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        // Sign bit set, low bits kept. Owner is passed; the event is null.
        label = label | 0x80000000;
        return owner.processEvents(null, this);
    }
}
