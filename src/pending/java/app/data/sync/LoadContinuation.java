package app.data.sync;

/**
 * Smallest continuation here: it keeps only the result, the flags and the owning data source.
 */
public final class LoadContinuation extends suspension.Continuation2 {
    public LoadContinuation(LocalOfflineModeConfigDataSource localOfflineModeConfigDataSource, suspension.Continuation2 continuation) {
        super(continuation);
        this.owner = localOfflineModeConfigDataSource;
    }

    public Object result;
    public int continuationFlags;
    public final LocalOfflineModeConfigDataSource owner;

    @Override // suspension.Continuation2
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Top bit is set before loadConfigFromStore is re-entered with this same object.
        this.continuationFlags |= Integer.MIN_VALUE;
        return this.owner.loadConfigFromStore(this);
    }
}
