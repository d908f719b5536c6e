package app.network.quality;

import continuation.ContinuationImpl;

import coroutines.Continuation;

import app.analytics.AnalyticsTracker;

/**
 * Frame for AnalyticsTracker.trackEvent holding just the latest result and the resume label while
 * the call is suspended.
 */
public final class TrackEventContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final AnalyticsTracker this$0;

    public TrackEventContinuation(AnalyticsTracker analyticsTracker, Continuation continuation) {
        super(continuation);
        this.this$0 = analyticsTracker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resume, so trackEvent reuses this frame rather than starting a new
        // call.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.trackEvent(null, this);
    }
}
