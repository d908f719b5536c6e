/*
 * Suspension state for ContentViewModel.resolvePlayState, with an extra Content slot. Resuming
 * keeps the result, sets the top bit of the label, and re-enters the method with the owner, null
 * and this.
 */
package app.content3;

import qx.ContinuationImpl;

public final class FetchPlaylistContinuation extends ContinuationImpl {
    int label;
    final ContentViewModel owner;

    Content content;

    Object result;

    public FetchPlaylistContinuation(final ContentViewModel owner, final ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        this.result = o;
        this.label |= Integer.MIN_VALUE;
        return ContentViewModel.resolvePlayState(this.owner, null, this);
    }
}
