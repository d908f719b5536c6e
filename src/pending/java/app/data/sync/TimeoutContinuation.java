package app.data.sync;

import org.joda.time.Duration;

/**
 * Continuation for saveTargetDuration; timeout holds the Duration carried across a resume.
 */
public final class TimeoutContinuation extends suspension.Continuation2 {
    public TimeoutContinuation(OfflineModeSettings offlineModeSettings, suspension.Continuation2 continuation) {
        super(continuation);
        this.owner = offlineModeSettings;
    }

    public Duration timeout;
    public Object result;
    public int continuationFlags;
    public final OfflineModeSettings owner;

    @Override // suspension.Continuation2
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.continuationFlags |= Integer.MIN_VALUE;
        // The Duration argument is passed as null; this object carries the call after the top bit
        // is set.
        return this.owner.saveTargetDuration(null, this);
    }
}
