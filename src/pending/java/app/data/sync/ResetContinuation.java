package app.data.sync;

import app.offline.cleanup.SessionState;

/**
 * Continuation for saveSyncNetwork; sessionState holds the value carried across a resume.
 */
public final class ResetContinuation extends suspension.Continuation2 {
    public ResetContinuation(OfflineModeSettings offlineModeSettings, suspension.Continuation2 continuation) {
        super(continuation);
        this.owner = offlineModeSettings;
    }

    public SessionState sessionState;
    public Object result;
    public int continuationFlags;
    public final OfflineModeSettings owner;

    @Override // suspension.Continuation2
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.continuationFlags |= Integer.MIN_VALUE;
        // The argument is passed as null; this object goes in as the continuation after the top
        // bit is set.
        return this.owner.saveSyncNetwork(null, this);
    }
}
