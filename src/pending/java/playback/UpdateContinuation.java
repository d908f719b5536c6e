/*
 * Resumes PerformanceMonitor.handleEnd, re-entering it with three null arguments and this
 * continuation.
 */
package playback;

import qx.c_2;

public final class UpdateContinuation extends c_2 {
    public Object result;
    public int label;
    public final PerformanceMonitor owner;

    public UpdateContinuation(PerformanceMonitor performanceMonitor, c_2 continuation)
    {
        super(continuation);
        owner = performanceMonitor;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        // Only the sign bit of label is set; its low bits are preserved.
        label = label | 0x80000000;
        return owner.handleEnd(null, null, null, this);
    }
}
