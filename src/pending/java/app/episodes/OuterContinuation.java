/*
 * Continuation frame for EpisodesViewModel.updateShowState. On resume it records the incoming
 * value, sets the sign bit of label and calls updateShowState again with a null first argument and
 * this frame.
 */
package app.episodes;

import continuations.ContinuationFrame;

import suspending.ResumeHandle;

public final class OuterContinuation extends ContinuationFrame {
    public Object result;
    public int label;
    public final EpisodesViewModel host;

    public OuterContinuation(EpisodesViewModel episodesViewModel, ResumeHandle resumeHandle) {
        super(resumeHandle);
        this.host = episodesViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.host.updateShowState(null, this);
    }
}
