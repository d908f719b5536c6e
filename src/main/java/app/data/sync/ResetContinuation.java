package app.data.sync;

import app.offline.cleanup.SyncNetwork;

/**
 * Carries OfflineModeSettings.saveSyncNetwork across suspensions, keeping a SyncNetwork in
 * sessionState. When resumed, invokeSuspend stores the result, sets the sign bit of
 * continuationFlags, and calls saveSyncNetwork with null and itself as the continuation.
 */
public final class ResetContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ResetContinuation(OfflineModeSettings offlineModeSettings, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = offlineModeSettings;
    }

    public SyncNetwork sessionState;
    public Object result;
    public int continuationFlags;
    public final OfflineModeSettings owner;

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.continuationFlags |= Integer.MIN_VALUE;
        return this.owner.saveSyncNetwork(null, this);
    }
}
