/*
 * Holds the suspended frame of GoogleTransactionProcessor.awaitPaymentStatus: the processor, both
 * payment states, member and stage kept across suspensions, the resumed result and label as the
 * resume point.
 */
package app.player.queue;

import app.member.Member;
import app.billing.PaymentState;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AwaitPaymentContinuation extends ContinuationImpl {
    public final GoogleTransactionProcessor processor;
    public PaymentState paymentState;
    public Member member;
    public PaymentState previousState;
    public int stage;
    public Object result;
    public int label;

    public AwaitPaymentContinuation(GoogleTransactionProcessor googleTransactionProcessor, ContinuationImpl baseContinuationImpl) {
        super(baseContinuationImpl);
        this.processor = googleTransactionProcessor;
    }

    /**
     * Stores the outcome, sets label's sign bit to mark a resume, and re-enters awaitPaymentStatus
     * with nulls and this frame.
     */
    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        this.label |= Integer.MIN_VALUE;
        return GoogleTransactionProcessor.awaitPaymentStatus(this.processor, null, null, this);
    }
}
