/*
 * Suspension frame for ContentTracksController.resetContentState. invokeSuspend saves the resumed
 * value, sets label's top bit and calls resetContentState again with a null argument and this
 * frame.
 */
package app.coroutine;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PlaybackContinuationE extends ContinuationImpl {
    public Object result;
    public int label;
    public final ContentTracksController controller;

    public PlaybackContinuationE(ContentTracksController controller,
                                 ContinuationImpl continuation) {
        super(continuation);
        this.controller = controller;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return controller.resetContentState(null, this);
    }
}
