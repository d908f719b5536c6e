package playback;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume holder for handleEnd.
 */
public final class UpdateContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final PerformanceMonitor owner;

    public UpdateContinuation(PerformanceMonitor performanceMonitor, ContinuationImpl continuation)
    {
        super(continuation);
        owner = performanceMonitor;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        // Sign bit set, low bits kept. All three leading arguments are null.
        label = label | 0x80000000;
        return owner.handleEnd(null, null, null, this);
    }
}
