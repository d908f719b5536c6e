/*
 * Lets a suspended LocalPremiumPassDataSource.clearStoredPass continue. invokeSuspend records the
 * value delivered on resumption and flags the frame as resumed. It then calls clearStoredPass
 * again, passing this frame so the saved lock, iterator and counters are available.
 */
package app.sync;

import java.util.Iterator;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.sync.Mutex;

/**
 * Resumption frame for LocalPremiumPassDataSource.clearStoredPass. Its fields keep the lock, iterator
 * position, count and retries across suspension.
 */
public final class IteratorContinuation extends ContinuationImpl {
    public final LocalPremiumPassDataSource owner;
    public Mutex lock;
    public Object result;
    public int state;
    public Iterator iterator;
    public int index;
    public int count;
    public int retries;

    public IteratorContinuation(LocalPremiumPassDataSource completion, ContinuationImpl continuation) {
        super(continuation);
        this.owner = completion;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORing in the sign bit flags the frame as resumed without touching the lower bits that
        // state already held.
        this.state |= Integer.MIN_VALUE;
        LocalPremiumPassDataSource premiumPassDataSource = this.owner;
        return premiumPassDataSource.clearStoredPass(this);
    }
}
