/*
 * Suspension frame for DispatchingCollector.reconcileOfflineBuffer. It keeps one
 * ReconciliationSnapshot across a suspension. On resumption it saves the delivered value, marks
 * label with the top bit and calls reconcileOfflineBuffer again with itself.
 */
package app.offline.cleanup;

import app.coroutine.DispatchingCollector;

import continuation.Continuation2;

import coroutine.Continuation;

public final class ServicePlayerContinuation extends Continuation2 {
    public ReconciliationSnapshot L$0;
    public Object result;
    public int label;
    public final DispatchingCollector this$0;

    public ServicePlayerContinuation(DispatchingCollector dispatchingCollector, Continuation completion) {
        super(completion);
        this.this$0 = dispatchingCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.reconcileOfflineBuffer(null, this);
    }
}
