/*
 * Suspension frame for ContentTracksController.setContent that keeps the content across
 * suspension. invokeSuspend saves the resumed value, sets label's top bit and re-enters setContent
 * with a null argument and this frame.
 */
package app.coroutine;

import app.artwork.Content;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class PlaybackContinuationF extends ContinuationImpl {
    public Content content;
    public Object result;
    public int label;
    public final ContentTracksController controller;

    public PlaybackContinuationF(ContentTracksController controller,
                                 Continuation continuation) {
        super(continuation);
        this.controller = controller;
    }

    @Override public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return controller.setContent(null, this);
    }
}
