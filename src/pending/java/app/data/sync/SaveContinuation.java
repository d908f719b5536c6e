package app.data.sync;

/**
 * Continuation for fetchConfig on one LocalOfflineModeConfigDataSource; it has an index field
 * beside page.
 */
public final class SaveContinuation extends suspension.Continuation2 {
    public SaveContinuation(LocalOfflineModeConfigDataSource localOfflineModeConfigDataSource, suspension.Continuation2 continuation) {
        super(continuation);
        this.owner = localOfflineModeConfigDataSource;
    }

    public jobs.CompletableJob sessionState;
    public Object result;
    public int index;
    public int continuationFlags;
    public int page;
    public final LocalOfflineModeConfigDataSource owner;

    @Override // suspension.Continuation2
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Setting the sign bit with OR leaves the other flag bits intact; fetchConfig is then
        // re-entered with this object.
        this.continuationFlags |= Integer.MIN_VALUE;
        return this.owner.fetchConfig(this);
    }
}
