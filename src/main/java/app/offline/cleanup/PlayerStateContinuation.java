/*
 * Suspension frame for OfflineContentManager.refreshContent. Across suspensions it holds a manager
 * reference, a ContentId, a List and a boolean. When resumed it records the value and calls
 * refreshContent again with itself, and label's top bit marks the resumption.
 */
package app.offline.cleanup;

import java.util.List;

import app.artwork.ContentId;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PlayerStateContinuation extends ContinuationImpl {
    public OfflineContentManager L$0;
    public ContentId L$1;
    public List L$2;
    public boolean Z$0;
    public Object result;
    public int label;
    public final OfflineContentManager this$0;

    public PlayerStateContinuation(OfflineContentManager offlineContentManager, ContinuationImpl completion) {
        super(completion);
        this.this$0 = offlineContentManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.refreshContent(null, this);
    }
}
