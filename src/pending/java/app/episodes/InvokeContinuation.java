/*
 * Continuation frame for EpisodesViewModel.loadShowRobustly that keeps its suspended locals (tag,
 * request, block) and a state label across suspension. On resume, invokeSuspend saves the incoming
 * result, sets the label's sign bit and re-enters loadShowRobustly with this frame and a null
 * argument.
 */
package app.episodes;

import app.model2.Show;

import continuations.ContinuationFrame;

import kotlin.jvm.functions.Function1;

public final class InvokeContinuation extends ContinuationFrame {
    public String tag;
    public Show request;
    public Object result;
    public int label;
    public Function1 block;
    public final EpisodesViewModel host;

    public InvokeContinuation(EpisodesViewModel episodesViewModel, ContinuationFrame continuation) {
        super(continuation);
        this.host = episodesViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return EpisodesViewModel.loadShowRobustly(this.host, null, this);
    }
}
