/*
 * Suspension frame for ModeContinuation.resolve with no saved locals. It has the same shape as
 * GeoPlayerContinuation: it stores the delivered value, marks label as resumed and re-enters
 * resolve, passing itself.
 */
package app.offline.cleanup;

import app.analytics.ModeContinuation;

import continuation.Continuation2;

import coroutine.Continuation;

public final class GeoResultContinuation extends Continuation2 {
    public Object result;
    public int label;
    public final ModeContinuation this$0;

    public GeoResultContinuation(ModeContinuation modeContinuation, Continuation completion) {
        super(completion);
        this.this$0 = modeContinuation;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.resolve(null, this);
    }
}
