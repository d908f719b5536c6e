/*
 * Suspension frame for ContentTracksController.enableWithContent. Its fields keep the content, two
 * results and counters across suspension points. invokeSuspend stores the resumed value, sets
 * label's top bit and calls enableWithContent again with a null argument and this frame.
 */
package app.coroutine;

import app.artwork.Content;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.resolve.ResultKt;

public final class PlaybackContinuationD extends ContinuationImpl {
    public Content content;
    public ResultKt first;
    public ResultKt second;
    public int step;
    public int index;
    public int count;
    public Object result;
    public int label;
    public final ContentTracksController controller;

    public PlaybackContinuationD(ContentTracksController controller,
                                 ContinuationImpl continuation) {
        super(continuation);
        this.controller = controller;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return controller.enableWithContent(null, this);
    }
}
