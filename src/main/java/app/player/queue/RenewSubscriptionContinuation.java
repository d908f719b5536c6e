/*
 * Holds the suspended frame of GoogleTransactionProcessor.processSubscriptionRenewal, keeping the
 * processor, purchase and product across suspensions, with the resumed result and label as the
 * resume point.
 */
package app.player.queue;

import payment.Purchase;
import app.billing.GooglePlayProduct;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RenewSubscriptionContinuation extends ContinuationImpl {
    public final GoogleTransactionProcessor processor;
    public Purchase purchaseInfo;
    public GooglePlayProduct product;
    public Object result;
    public int label;

    public RenewSubscriptionContinuation(GoogleTransactionProcessor googleTransactionProcessor, ContinuationImpl baseContinuationImpl) {
        super(baseContinuationImpl);
        this.processor = googleTransactionProcessor;
    }

    /**
     * Stores the outcome, sets label's sign bit, and re-enters processSubscriptionRenewal on the
     * processor with nulls and this frame.
     */
    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        this.label |= Integer.MIN_VALUE;
        return this.processor.processSubscriptionRenewal(null, null, null, this);
    }
}
