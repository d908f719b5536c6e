/*
 * Keeps the suspended state of LocalOfflineModeConfigDataSource.loadConfigFromStore, re-entering
 * that method with itself once a result arrives.
 */
package app.data.sync;

public final class LoadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public LoadContinuation(LocalOfflineModeConfigDataSource localOfflineModeConfigDataSource, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = localOfflineModeConfigDataSource;
    }

    public Object result;
    public int continuationFlags;
    public final LocalOfflineModeConfigDataSource owner;

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // OR-ing in Integer.MIN_VALUE sets only the sign bit and leaves the lower bits as they
        // are, so a flags value of 2 becomes 0x80000002.
        this.continuationFlags |= Integer.MIN_VALUE;
        return this.owner.loadConfigFromStore(this);
    }
}
