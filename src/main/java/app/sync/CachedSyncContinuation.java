package app.sync;

import app.billing.PlaylistQuery;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.sync.Mutex;

/**
 * Resumption frame for savePass. Its fields keep the lock, the PlaylistQuery, the key, timeout,
 * index and retries across suspension.
 */
public final class CachedSyncContinuation extends ContinuationImpl {
    public final LocalPremiumPassDataSource owner;
    public Mutex lock;
    public Object result;
    public int state;
    public PlaylistQuery cache;
    public String key;
    public long timeout;
    public int index;
    public int retries;

    public CachedSyncContinuation(LocalPremiumPassDataSource completion, ContinuationImpl continuation) {
        super(continuation);
        this.owner = completion;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumed call before savePass is re-entered.
        this.state |= Integer.MIN_VALUE;
        LocalPremiumPassDataSource premiumPassDataSource = this.owner;
        return premiumPassDataSource.savePass(0L, null, null, null, this);
    }
}
