/*
 * Holds the suspended frame of ModeContinuation.track, keeping only the resumed result and label.
 * Unlike its siblings, it accepts any Continuation as completion.
 */
package app.player.session;

import analytics.ModeContinuation;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AnalyticsTrackingContinuation extends ContinuationImpl {
    public final ModeContinuation analytics;
    public Object result;
    public int label;

    public AnalyticsTrackingContinuation(ModeContinuation modeContinuation, Continuation completion) {
        super(completion);
        this.analytics = modeContinuation;
    }

    /**
     * Stores the outcome, sets label's sign bit to mark a resume, and re-enters track with null
     * and this frame.
     */
    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        this.label |= Integer.MIN_VALUE;
        return this.analytics.track(null, this);
    }
}
