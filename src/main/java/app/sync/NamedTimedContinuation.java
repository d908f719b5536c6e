package app.sync;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resumption frame for loadStoredPass. Unlike its siblings, it stores the resumed value in result2,
 * not result.
 */
public final class NamedTimedContinuation extends ContinuationImpl {
    public final LocalPremiumPassDataSource owner;
    public String name;
    public Object result;
    public Object result2;
    public int index;
    public int state;
    public long timeout;

    public NamedTimedContinuation(LocalPremiumPassDataSource completion, ContinuationImpl continuation) {
        super(continuation);
        this.owner = completion;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result2 = obj;
        // The sign bit marks a resumed call before loadStoredPass is re-entered.
        this.state |= Integer.MIN_VALUE;
        LocalPremiumPassDataSource premiumPassDataSource = this.owner;
        return premiumPassDataSource.loadStoredPass(0L, null, this);
    }
}
