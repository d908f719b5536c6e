package app.data.sync;

/**
 * Continuation for refresh on one LocalOfflineModeConfigDataSource, holding the owner plus the
 * saved step values.
 */
public final class FetchContinuation extends suspension.Continuation2 {
    public FetchContinuation(LocalOfflineModeConfigDataSource localOfflineModeConfigDataSource, suspension.Continuation2 continuation) {
        super(continuation);
        this.owner = localOfflineModeConfigDataSource;
    }

    public jobs.CompletableJob sessionState;
    public Object result;
    public int page;
    public int continuationFlags;
    public final LocalOfflineModeConfigDataSource owner;

    @Override // suspension.Continuation2
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // OR with Integer.MIN_VALUE sets only the top bit and keeps the lower ones before refresh
        // runs again with this object.
        this.continuationFlags |= Integer.MIN_VALUE;
        return this.owner.refresh(this);
    }
}
