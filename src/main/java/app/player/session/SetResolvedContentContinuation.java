/*
 * Holds the suspended frame of PlaybackContentSourceImpl.setResolvedContent, keeping the content
 * across suspensions, with the resumed result and label as the resume point.
 */
package app.player.session;

import app.artwork.Content;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SetResolvedContentContinuation extends ContinuationImpl {
    public final PlaybackContentSourceImpl source;
    public Content content;
    public Object result;
    public int label;

    public SetResolvedContentContinuation(PlaybackContentSourceImpl playbackContentSourceImpl, ContinuationImpl baseContinuationImpl) {
        super(baseContinuationImpl);
        this.source = playbackContentSourceImpl;
    }

    /**
     * Stores the outcome, sets label's sign bit, and re-enters setResolvedContent with null and
     * this frame.
     */
    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        this.label |= Integer.MIN_VALUE;
        return this.source.setResolvedContent(null, this);
    }
}
