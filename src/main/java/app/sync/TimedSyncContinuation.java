/*
 * A second resumption frame for LocalSubscriptionDataSource.getSubscriptions, holding a Mutex, a
 * timeout and an index where NamedSyncContinuation holds a name. invokeSuspend saves the resumed
 * value, ORs Integer.MIN_VALUE into state and re-enters getSubscriptions with a 0L argument and
 * this frame.
 */
package app.sync;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.sync.Mutex;

public final class TimedSyncContinuation extends ContinuationImpl {
    public final LocalSubscriptionDataSource owner;
    public Mutex lock;
    public Object result;
    public int state;
    public long timeout;
    public int index;

    public TimedSyncContinuation(LocalSubscriptionDataSource completion, ContinuationImpl continuation) {
        super(continuation);
        this.owner = completion;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        LocalSubscriptionDataSource localSubscriptionDataSource = this.owner;
        return localSubscriptionDataSource.getSubscriptions(0L, this);
    }
}
