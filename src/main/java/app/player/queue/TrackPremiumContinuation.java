/*
 * Holds the suspended frame of GoogleTransactionProcessor.trackPremiumPurchase, keeping the
 * product across suspensions, with the resumed result and label as resume point.
 */
package app.player.queue;

import app.billing.GooglePlayProduct;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TrackPremiumContinuation extends ContinuationImpl {
    public final GoogleTransactionProcessor processor;
    public GooglePlayProduct product;
    public Object result;
    public int label;

    public TrackPremiumContinuation(GoogleTransactionProcessor googleTransactionProcessor, ContinuationImpl baseContinuationImpl) {
        super(baseContinuationImpl);
        this.processor = googleTransactionProcessor;
    }

    /**
     * Stores the outcome, sets label's sign bit, and re-enters trackPremiumPurchase with null and
     * this frame.
     */
    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        this.label |= Integer.MIN_VALUE;
        return this.processor.trackPremiumPurchase(null, this);
    }
}
