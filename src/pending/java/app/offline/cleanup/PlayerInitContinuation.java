/*
 * Suspension frame for OfflineContentManager.onAuthenticated with no saved locals. When resumed,
 * it records the value, sets label's top bit and calls onAuthenticated again with itself.
 */
package app.offline.cleanup;

import continuation.Continuation2;

public final class PlayerInitContinuation extends Continuation2 {
    public Object result;
    public int label;
    public final OfflineContentManager this$0;

    public PlayerInitContinuation(OfflineContentManager offlineContentManager, Continuation2 completion) {
        super(completion);
        this.this$0 = offlineContentManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.onAuthenticated(this);
    }
}
