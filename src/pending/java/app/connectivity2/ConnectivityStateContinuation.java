/*
 * Suspension frame for AnalyticsFlow.emit, keeping the resumed result and label.
 */
package app.connectivity2;

import app.analytics.AnalyticsFlow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConnectivityStateContinuation extends ContinuationImpl {
    public final AnalyticsFlow flow;
    public Object result;
    public int label;

    public ConnectivityStateContinuation(AnalyticsFlow analyticsFlow, Continuation continuation) {
        super(continuation);
        this.flow = analyticsFlow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resume; emit is re-entered with a null value and this frame.
        this.label |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
