/*
 * Suspension frame for PressState.handle. invokeSuspend saves the resumed value, sets label's top
 * bit (Integer.MIN_VALUE) and re-enters handle with a null argument and this frame.
 */
package app.coroutine;

import async.Continuation2;

public final class PlaybackContinuationO extends Continuation2 {
    public Object result;
    public int label;
    public final PressState pressState;


    public PlaybackContinuationO(PressState pressState, Continuation2 continuation) {
        super(continuation);
        this.pressState = pressState;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.pressState.handle(null, this);
    }
}
