/*
 * Suspension frame for OfflineBufferReconciliationCoordinator.reconcileTargetDecrease. It keeps a
 * single ReconciliationSnapshot across a suspension. On resumption it stores the delivered value
 * in result, flags label with the sign bit and re-enters that method with itself.
 */
package app.offline.cleanup;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PlayerStateHolderContinuation extends ContinuationImpl {
    public ReconciliationSnapshot L$0;
    public Object result;
    public int label;
    public final OfflineBufferReconciliationCoordinator this$0;

    public PlayerStateHolderContinuation(OfflineBufferReconciliationCoordinator offlineBufferReconciliationCoordinator, ContinuationImpl completion) {
        super(completion);
        this.this$0 = offlineBufferReconciliationCoordinator;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.reconcileTargetDecrease(null, this);
    }
}
