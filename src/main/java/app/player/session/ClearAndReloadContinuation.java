/*
 * Holds the suspended frame of PlaybackContentSourceImpl.clearAndReload, keeping only the resumed
 * result and label.
 */
package app.player.session;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ClearAndReloadContinuation extends ContinuationImpl {
    public final PlaybackContentSourceImpl source;
    public Object result;
    public int label;

    public ClearAndReloadContinuation(PlaybackContentSourceImpl playbackContentSourceImpl, ContinuationImpl baseContinuationImpl) {
        super(baseContinuationImpl);
        this.source = playbackContentSourceImpl;
    }

    /**
     * Stores the outcome, sets label's sign bit to mark a resume, and re-enters clearAndReload
     * with this frame as its only argument.
     */
    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        this.label |= Integer.MIN_VALUE;
        return this.source.clearAndReload(this);
    }
}
