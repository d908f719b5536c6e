/*
 * Suspension frame for OfflineBufferReconciliationCoordinator.reconcileContent. Between
 * suspensions it keeps an ArrayList, an Iterator and an int, so the walk through that method can
 * continue where it paused. On resumption it stores the delivered value, flags label and re-enters
 * reconcileContent with itself.
 */
package app.offline.cleanup;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PlayerIteratorContinuation extends ContinuationImpl {
    public ArrayList L$0;
    public Iterator L$1;
    public int I$0;
    public Object result;
    public int label;
    public final OfflineBufferReconciliationCoordinator this$0;

    public PlayerIteratorContinuation(OfflineBufferReconciliationCoordinator offlineBufferReconciliationCoordinator, ContinuationImpl completion) {
        super(completion);
        this.this$0 = offlineBufferReconciliationCoordinator;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.reconcileContent(null, null, this);
    }
}
