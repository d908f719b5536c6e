/*
 * Suspension frame for the static OfflineContentManager.refreshAfterConnectivityChange. It keeps
 * no locals beyond the result and the label. On resumption it calls that method with its manager
 * and with itself as the continuation.
 */
package app.offline.cleanup;

import continuation.Continuation2;

public final class PlayerBufferContinuation extends Continuation2 {
    public Object result;
    public int label;
    public final OfflineContentManager this$0;

    public PlayerBufferContinuation(OfflineContentManager offlineContentManager, Continuation2 completion) {
        super(completion);
        this.this$0 = offlineContentManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return OfflineContentManager.refreshAfterConnectivityChange(this.this$0, this);
    }
}
