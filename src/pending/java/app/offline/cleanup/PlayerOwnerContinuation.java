/*
 * Suspension frame for OfflineStateCollector.onSessionEvent that holds no saved locals. On
 * resumption it records the delivered value, flags label as resumed and re-enters onSessionEvent
 * with itself.
 */
package app.offline.cleanup;

import continuation.Continuation2;

import coroutine.Continuation;

public final class PlayerOwnerContinuation extends Continuation2 {
    public Object result;
    public int label;
    public final OfflineStateCollector this$0;

    public PlayerOwnerContinuation(OfflineStateCollector offlineStateCollector, Continuation completion) {
        super(completion);
        this.this$0 = offlineStateCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.onSessionEvent(null, this);
    }
}
