/*
 * Suspension frame for PremiumPassRepository.getPremiumPass. Across suspensions it holds a long, a
 * String, a DateTime and a Success in its numbered fields. On resumption it records the delivered
 * value and re-enters getPremiumPass with itself as the continuation.
 */
package app.membership;

import org.joda.time.DateTime;

import app.resolve.Success;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DateRangeRefreshContinuation extends ContinuationImpl {
    public long J$0;
    public String L$0;
    public DateTime L$1;
    public Success L$2;
    public Object result;
    public int label;
    public final PremiumPassRepository this$0;

    public DateRangeRefreshContinuation(PremiumPassRepository premiumPassRepository, ContinuationImpl completion) {
        super(completion);
        this.this$0 = premiumPassRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit tells getPremiumPass that this frame already exists and is being
        // resumed at the stage held in label.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getPremiumPass(0L, null, null, this);
    }
}
