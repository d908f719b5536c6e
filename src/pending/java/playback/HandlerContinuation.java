/*
 * Resumes PerformanceMonitor.handleSkip, re-entering it with three null arguments and this
 * continuation. It keeps no fields beyond result and label.
 */
package playback;

import qx.c_2;

public final class HandlerContinuation extends c_2 {
    public Object result;
    public int label;
    public final PerformanceMonitor owner;

    public HandlerContinuation(PerformanceMonitor performanceMonitor, c_2 continuation)
    {
        super(continuation);
        owner = performanceMonitor;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        label = label | 0x80000000;
        return owner.handleSkip(null, null, null, this);
    }
}
