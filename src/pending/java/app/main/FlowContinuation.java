/*
 * Keeps the suspended state of AnalyticsSource.sendEvents. When resumed, invokeSuspend stores the
 * result, sets the sign bit of continuationFlags and calls sendEvents with null and itself as the
 * continuation.
 */
package app.main;

import app.analytics.AnalyticsSource;

public final class FlowContinuation extends suspension.Continuation2 {
    public FlowContinuation(AnalyticsSource analyticsSource, continuations.Continuation2 continuation) {
        super(continuation);
        this.source = analyticsSource;
    }

    public Object result;
    public int continuationFlags;
    public final AnalyticsSource source;

    @Override // suspension.Continuation2
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.continuationFlags |= Integer.MIN_VALUE;
        return this.source.sendEvents(null, this);
    }
}
