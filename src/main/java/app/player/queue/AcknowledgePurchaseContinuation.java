/*
 * Holds the suspended frame of GoogleTransactionProcessor.acknowledgePurchase: the processor, plus
 * the member, purchase and product kept across suspensions, the resumed result and label as the
 * resume point.
 */
package app.player.queue;

import app.billing.GooglePlayProduct;
import payment.Purchase;
import app.member.Member;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AcknowledgePurchaseContinuation extends ContinuationImpl {
    public final GoogleTransactionProcessor processor;
    public Member member;
    public Purchase purchaseInfo;
    public GooglePlayProduct product;
    public Object result;
    public int label;

    public AcknowledgePurchaseContinuation(GoogleTransactionProcessor googleTransactionProcessor, ContinuationImpl baseContinuationImpl) {
        super(baseContinuationImpl);
        this.processor = googleTransactionProcessor;
    }

    /**
     * Stores the outcome, sets label's sign bit to mark a resume, and re-enters
     * acknowledgePurchase with nulls and this frame.
     */
    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        this.label |= Integer.MIN_VALUE;
        return GoogleTransactionProcessor.acknowledgePurchase(this.processor, null, null, null, this);
    }
}
