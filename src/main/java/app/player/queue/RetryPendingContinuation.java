/*
 * Holds the suspended frame of GoogleTransactionProcessor.retryPendingTransaction, keeping the
 * account and products across suspensions, with the resumed result and label as the resume point.
 */
package app.player.queue;

import app.user.UserContextBase;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.List;

public final class RetryPendingContinuation extends ContinuationImpl {
    public final GoogleTransactionProcessor processor;
    public UserContextBase account;
    public List products;
    public Object result;
    public int label;

    public RetryPendingContinuation(GoogleTransactionProcessor googleTransactionProcessor, ContinuationImpl baseContinuationImpl) {
        super(baseContinuationImpl);
        this.processor = googleTransactionProcessor;
    }

    /**
     * Stores the outcome, sets label's sign bit, and re-enters retryPendingTransaction with nulls
     * and this frame.
     */
    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        this.label |= Integer.MIN_VALUE;
        return this.processor.retryPendingTransaction(null, null, this);
    }
}
