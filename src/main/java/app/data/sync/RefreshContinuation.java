package app.data.sync;

import app.offline.cleanup.SyncNetwork;

/**
 * Carries OfflineModeSettings.updateTargetDuration across suspensions. A SyncNetwork in
 * sessionState and an OfflineModeSettings in page are held here between steps, and invokeSuspend
 * stores the result, sets the sign bit of continuationFlags and re-enters updateTargetDuration.
 */
public final class RefreshContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public RefreshContinuation(OfflineModeSettings offlineModeSettings, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = offlineModeSettings;
    }

    public SyncNetwork sessionState;
    public OfflineModeSettings page;
    public Object result;
    public int continuationFlags;
    public final OfflineModeSettings owner;

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.continuationFlags |= Integer.MIN_VALUE;
        return this.owner.updateTargetDuration(this);
    }
}
