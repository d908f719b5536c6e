package app.sync;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resumption frame for getPass, which keeps start, timeout, name and tag across suspension.
 */
public final class TimedNameContinuation extends ContinuationImpl {
    public final LocalPremiumPassDataSource owner;
    public Object result;
    public int state;
    public long start;
    public long timeout;
    public String name;
    public String tag;

    public TimedNameContinuation(LocalPremiumPassDataSource completion, ContinuationImpl continuation) {
        super(continuation);
        this.owner = completion;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumed call before getPass is re-entered.
        this.state |= Integer.MIN_VALUE;
        LocalPremiumPassDataSource premiumPassDataSource = this.owner;
        return premiumPassDataSource.getPass(0L, null, this);
    }
}
