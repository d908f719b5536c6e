package app.offline.cleanup;

import continuation.Continuation2;

/**
 * Saved frame for reconcileTargetDecrease. L$0 keeps the snapshot across a suspension.
 */
public final class PlayerStateHolderContinuation extends Continuation2 {
    public ReconciliationSnapshot L$0;
    public Object result;
    public int label;
    public final OfflineBufferReconciliationCoordinator this$0;

    public PlayerStateHolderContinuation(OfflineBufferReconciliationCoordinator offlineBufferReconciliationCoordinator, Continuation2 completion) {
        super(completion);
        this.this$0 = offlineBufferReconciliationCoordinator;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on label marks a resumption, not a new call.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.reconcileTargetDecrease(null, this);
    }
}
