package app.data.sync;

/**
 * Carries LocalOfflineModeConfigDataSource.refresh across suspensions. The Mutex in sessionState
 * and the int page stay here between steps, and invokeSuspend records the result, flags the resume
 * in the sign bit of continuationFlags, then re-enters refresh.
 */
public final class FetchContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public FetchContinuation(LocalOfflineModeConfigDataSource localOfflineModeConfigDataSource, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = localOfflineModeConfigDataSource;
    }

    public kotlinx.coroutines.sync.Mutex sessionState;
    public Object result;
    public int page;
    public int continuationFlags;
    public final LocalOfflineModeConfigDataSource owner;

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.continuationFlags |= Integer.MIN_VALUE;
        return this.owner.refresh(this);
    }
}
