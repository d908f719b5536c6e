/*
 * Frame for resuming LocalSubscriptionDataSource.getSubscriptions that keeps a timeout and a name
 * across suspension. invokeSuspend puts the resumed value in result, sets the sign bit of state
 * and calls getSubscriptions again with this frame.
 */
package app.sync;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NamedSyncContinuation extends ContinuationImpl {
    public final LocalSubscriptionDataSource owner;
    public long timeout;
    public String name;
    public Object result;
    public int state;

    public NamedSyncContinuation(LocalSubscriptionDataSource completion, ContinuationImpl continuation) {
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
