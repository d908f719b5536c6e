/*
 * Resumption frame for LocalSubscriptionDataSource.sync that holds a lock of type a_2, a retry
 * count and an index across suspension. invokeSuspend stores the resumed value, sets the sign bit
 * of state and calls sync again with this frame.
 */
package app.sync;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import sy.a_2;

public final class SyncContinuation extends ContinuationImpl {
    public final LocalSubscriptionDataSource owner;
    public a_2 lock;
    public Object result;
    public int state;
    public int retries;
    public int index;

    public SyncContinuation(LocalSubscriptionDataSource completion, ContinuationImpl continuation) {
        super(continuation);
        this.owner = completion;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        LocalSubscriptionDataSource localSubscriptionDataSource = this.owner;
        return localSubscriptionDataSource.sync(this);
    }
}
