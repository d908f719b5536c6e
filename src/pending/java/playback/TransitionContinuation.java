/*
 * Resumes the static PerformanceMonitor.processEvents, passing the owner explicitly. A
 * PlaybackStateProvider, the lock field, a PerformanceMonitor and an int count are kept across
 * suspension.
 */
package playback;

import qx.c_2;
import sy.a_2;

public final class TransitionContinuation extends c_2 {
    public PlaybackStateProvider provider;
    public a_2 lock;
    public PerformanceMonitor monitor;
    public int count;
    public Object result;
    public int label;
    public final PerformanceMonitor owner;

    public TransitionContinuation(PerformanceMonitor performanceMonitor, ox.a_2 continuation)
    {
        super(continuation);
        owner = performanceMonitor;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        // A label of 1 becomes 0x80000001 and still reads 1 in its low bits.
        label = label | 0x80000000;
        return PerformanceMonitor.processEvents(owner, null, this);
    }
}
