package app.data.sync;

/**
 * Carries LocalOfflineModeConfigDataSource.fetchConfig across suspensions. A Mutex in sessionState
 * and the ints index and page are held between steps. When resumed, invokeSuspend saves the
 * result, sets the sign bit of continuationFlags and re-enters fetchConfig.
 */
public final class SaveContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public SaveContinuation(LocalOfflineModeConfigDataSource localOfflineModeConfigDataSource, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = localOfflineModeConfigDataSource;
    }

    public kotlinx.coroutines.sync.Mutex sessionState;
    public Object result;
    public int index;
    public int continuationFlags;
    public int page;
    public final LocalOfflineModeConfigDataSource owner;

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.continuationFlags |= Integer.MIN_VALUE;
        return this.owner.fetchConfig(this);
    }
}
