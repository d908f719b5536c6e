package playback;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume holder for handleSkip.
 */
public final class HandlerContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final PerformanceMonitor owner;

    public HandlerContinuation(PerformanceMonitor performanceMonitor, ContinuationImpl continuation)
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
        return owner.handleSkip(null, null, null, this);
    }
}
