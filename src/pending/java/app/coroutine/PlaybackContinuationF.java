package app.coroutine;

import app.artwork.Content;

import async.Continuation2;

import callbacks.Resumable;

/**
 * Resumption state for setContent; content is kept across suspension.
 */
public final class PlaybackContinuationF extends Continuation2 {
    public Content content;
    public Object result;
    public int label;
    public final ContentTracksController controller;

    public PlaybackContinuationF(ContentTracksController controller,
                                 Resumable continuation) {
        super(continuation);
        this.controller = controller;
    }

    @Override public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resumption, so setContent reuses this object rather than allocating
        // another.
        this.label |= 0x80000000;
        return controller.setContent(null, this);
    }
}
