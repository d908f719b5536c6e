/*
 * Suspension state for ContentViewModel.loadContent. Resuming keeps the result, sets the top bit
 * of the label, and re-enters that static method with the owner, a null argument and this
 * continuation.
 */
package app.content3;

import qx.ContinuationImpl;

public final class FetchContentContinuation extends ContinuationImpl {
    int label;
    final ContentViewModel owner;
    Object result;

    public FetchContentContinuation(final ContentViewModel owner, final ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        this.result = o;
        this.label |= Integer.MIN_VALUE;
        return ContentViewModel.loadContent(this.owner, null, this);
    }
}
