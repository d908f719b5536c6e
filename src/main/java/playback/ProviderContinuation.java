package playback;

import app.artwork.Content;
import org.joda.time.Duration;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds provider, description, content, duration and millisecond time across handleStart
 * suspensions.
 */
public final class ProviderContinuation extends ContinuationImpl {
    public PlaybackStateProvider provider;
    public String description;
    public Content content;
    public Duration duration;
    public long timeMs;
    public Object result;
    public int label;
    public final PerformanceMonitor owner;

    public ProviderContinuation(PerformanceMonitor performanceMonitor, ContinuationImpl continuation)
    {
        super(continuation);
        owner = performanceMonitor;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        // Sign bit set on label. All three leading arguments are null.
        label = label | 0x80000000;
        return owner.handleStart(null, null, null, this);
    }
}
