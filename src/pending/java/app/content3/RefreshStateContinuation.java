/*
 * Suspension state for ContentViewModel.checkContentAvailableOffline, with an extra boolean slot.
 * Resuming stores the result, sets the top bit of the label, and re-enters the method with the
 * owner, null and this.
 */
package app.content3;

import qx.ContinuationImpl;

public final class RefreshStateContinuation extends ContinuationImpl {
    boolean flag;
    final ContentViewModel owner;
    Object result;
    int label;

    public RefreshStateContinuation(final ContentViewModel viewModel, final ContinuationImpl completion) {
        super(completion);
        this.owner = viewModel;
    }

    @Override
    public final Object invokeSuspend(final Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ContentViewModel.checkContentAvailableOffline(this.owner, null, this);
    }
}
