package app.data.sync;

/**
 * Continuation for reloadSettings on one OfflineModeSettings; stores only the result and flags.
 */
public final class CacheContinuation extends suspension.Continuation2 {
    public CacheContinuation(OfflineModeSettings offlineModeSettings, suspension.Continuation2 continuation) {
        super(continuation);
        this.owner = offlineModeSettings;
    }

    public Object result;
    public int continuationFlags;
    public final OfflineModeSettings owner;

    @Override // suspension.Continuation2
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Top bit set by OR, lower bits kept, then reloadSettings runs again with this object.
        this.continuationFlags |= Integer.MIN_VALUE;
        return this.owner.reloadSettings(this);
    }
}
