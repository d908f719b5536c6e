package app.data.sync;

import app.offline.cleanup.SessionState;

/**
 * Continuation for updateTargetDuration; sessionState and page keep values across a resume.
 */
public final class RefreshContinuation extends suspension.Continuation2 {
    public RefreshContinuation(OfflineModeSettings offlineModeSettings, suspension.Continuation2 continuation) {
        super(continuation);
        this.owner = offlineModeSettings;
    }

    public SessionState sessionState;
    public OfflineModeSettings page;
    public Object result;
    public int continuationFlags;
    public final OfflineModeSettings owner;

    @Override // suspension.Continuation2
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Only the top bit changes; updateTargetDuration is then re-entered with this object.
        this.continuationFlags |= Integer.MIN_VALUE;
        return this.owner.updateTargetDuration(this);
    }
}
