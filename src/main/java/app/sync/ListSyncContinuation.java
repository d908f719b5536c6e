/*
 * Frame that lets LocalSubscriptionDataSource.saveSubscriptions resume after suspension, keeping
 * the lock, item list, timeout, index and retry count between steps. invokeSuspend stores the
 * resumed value, sets the sign bit of state and re-enters saveSubscriptions.
 */
package app.sync;

import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.sync.Mutex;

public final class ListSyncContinuation extends ContinuationImpl {
    public final LocalSubscriptionDataSource owner;
    public Mutex lock;
    public Object result;
    public int state;
    public int retries;
    public List items;
    public long timeout;
    public int index;

    public ListSyncContinuation(LocalSubscriptionDataSource completion, ContinuationImpl continuation) {
        super(continuation);
        this.owner = completion;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        LocalSubscriptionDataSource localSubscriptionDataSource = this.owner;
        // The 0L and null arguments carry no stored values; the saved timeout and items live only
        // in this frame.
        return localSubscriptionDataSource.saveSubscriptions(0L, null, this);
    }
}
