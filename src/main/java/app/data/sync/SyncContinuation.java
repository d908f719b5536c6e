package app.data.sync;

import org.joda.time.DateTime;

import app.offline.cleanup.OfflineModeConfig;

/**
 * Carries LocalOfflineModeConfigDataSource.saveConfig across suspensions. A DateTime, an
 * OfflineModeConfig in sessionState, an int index and a Mutex in page are held here between steps.
 * When resumed, invokeSuspend stores the result, sets the sign bit of continuationFlags and calls
 * saveConfig with two nulls and itself.
 */
public final class SyncContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public SyncContinuation(LocalOfflineModeConfigDataSource localOfflineModeConfigDataSource, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = localOfflineModeConfigDataSource;
    }

    public DateTime timestamp;
    public OfflineModeConfig sessionState;
    public Object result;
    public int index;
    public kotlinx.coroutines.sync.Mutex page;
    public int continuationFlags;
    public final LocalOfflineModeConfigDataSource owner;

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.continuationFlags |= Integer.MIN_VALUE;
        return this.owner.saveConfig(null, null, this);
    }
}
