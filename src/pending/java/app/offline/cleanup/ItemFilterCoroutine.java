/*
 * Suspend function bound to one OfflineContentManager and one ContentId that derives an offline
 * status from an enabled flag and a list. Each invoke creates a fresh instance that carries the
 * same manager and id, stores the two inputs and evaluates at once. Evaluation delegates to the
 * static OfflineContentManager.resolveOfflineStatus, passing the id, the flag and the list in that
 * order.
 */
package app.offline.cleanup;

import java.util.List;

import app.artwork.ContentId;

import continuation.SuspendLambda;

import coroutine.Continuation;

import functions.ModifierFactory;

import intrinsics.CoroutineSingletons;

import kotlin.Unit;

import org.joda.time.Duration;

import outcome.CoroutineUtils;

public final class ItemFilterCoroutine extends SuspendLambda implements ModifierFactory {
    public boolean Z$0;
    public List L$0;
    public final OfflineContentManager this$0;
    /**
     * Captured at construction and copied into every per-call instance, so all evaluations refer
     * to the same content.
     */
    public final ContentId $id;

    public ItemFilterCoroutine(OfflineContentManager offlineContentManager, ContentId contentId, Continuation completion) {
        // Arity 3: flag, list and Continuation.
        super(3, completion);
        this.this$0 = offlineContentManager;
        this.$id = contentId;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed result; invoke always passes Unit.
        CoroutineUtils.throwOnFailure(obj);
        Duration duration = OfflineContentManager.DEFAULT_DURATION;
        return OfflineContentManager.resolveOfflineStatus(this.$id, this.Z$0, this.L$0);
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Unboxing throws a NullPointerException if the flag is null.
        boolean enabled = (Boolean) obj;
        List list = (List) obj2;
        Continuation completion = (Continuation) obj3;
        ItemFilterCoroutine itemFilterCoroutine = new ItemFilterCoroutine(this.this$0, this.$id, completion);
        itemFilterCoroutine.Z$0 = enabled;
        itemFilterCoroutine.L$0 = list;
        return itemFilterCoroutine.invokeSuspend(Unit.INSTANCE);
    }
}
