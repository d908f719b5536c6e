package app.network.quality;

import continuation.ContinuationImpl;

import coroutines.Continuation;

import app.analytics.AnalyticsTracker;

/**
 * Frame for AnalyticsTracker.trackEvent that keeps only the latest result and the resume label
 * between suspension points.
 */
public final class SecondTrackEventContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final AnalyticsTracker this$0;

    public SecondTrackEventContinuation(AnalyticsTracker analyticsTracker, Continuation continuation) {
        super(continuation);
        this.this$0 = analyticsTracker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // With the top bit flagged, trackEvent continues from this frame at its stored label.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.trackEvent(null, this);
    }
}
