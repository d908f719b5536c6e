package app.data.sync;

import org.joda.time.Duration;

/**
 * Carries OfflineModeSettings.saveTargetDuration across suspensions, with a joda Duration held in
 * timeout. When resumed, invokeSuspend records the result, sets the sign bit of continuationFlags
 * and calls saveTargetDuration with null and itself.
 */
public final class TimeoutContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public TimeoutContinuation(OfflineModeSettings offlineModeSettings, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = offlineModeSettings;
    }

    public Duration timeout;
    public Object result;
    public int continuationFlags;
    public final OfflineModeSettings owner;

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.continuationFlags |= Integer.MIN_VALUE;
        return this.owner.saveTargetDuration(null, this);
    }
}
