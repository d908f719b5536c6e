/*
 * Holds the suspended frame of GoogleTransactionProcessor.resolvePurchase: the processor, plus the
 * products, purchase and product kept across suspensions, the resumed result and label as the
 * resume point.
 */
package app.player.queue;

import app.billing.GooglePlayProduct;
import payment.Purchase;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.List;

public final class ResolvePurchaseContinuation extends ContinuationImpl {
    public final GoogleTransactionProcessor processor;
    public List products;
    public Purchase purchaseInfo;
    public GooglePlayProduct product;
    public Object result;
    public int label;

    public ResolvePurchaseContinuation(GoogleTransactionProcessor googleTransactionProcessor, ContinuationImpl baseContinuationImpl) {
        super(baseContinuationImpl);
        this.processor = googleTransactionProcessor;
    }

    /**
     * Stores the outcome, sets label's sign bit to mark a resume, and re-enters the static
     * resolvePurchase with nulls and this frame.
     */
    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        this.label |= Integer.MIN_VALUE;
        return GoogleTransactionProcessor.resolvePurchase(this.processor, null, null, null, this);
    }
}
