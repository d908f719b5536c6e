package playback;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the Playing state and millisecond pair for handleCheckpoint.
 */
public final class SeekContinuation extends ContinuationImpl {
    public Playing playing;
    public long timeMs;
    public long durationMs;
    public Object result;
    public int label;
    public final PerformanceMonitor owner;

    public SeekContinuation(PerformanceMonitor performanceMonitor, ContinuationImpl continuation)
    {
        super(continuation);
        owner = performanceMonitor;
    }

    @Override
    public final Object invokeSuspend(Object object)
    {
        result = object;
        // Sign bit set, low bits kept. Only this object is passed non-null.
        label = label | 0x80000000;
        return owner.handleCheckpoint(null, null, null, this);
    }
}
