/*
 * Suspend function bound to an OfflineContentManager and a ContentId that computes a download
 * status from four inputs: an enabled flag, a List, a PlaybackDurationProvider and a WaitReason.
 * Each invoke builds a fresh instance with the same manager and id, stores the inputs and
 * evaluates it at once without suspending. Evaluation forwards everything to the manager's
 * computeDownloadStatus in the same order, with the id first.
 */
package app.offline.cleanup;

import java.util.List;

import app.artwork.ContentId;

import continuation.SuspendLambda;

import coroutine.Continuation;

import functions.QuintFunction;

import intrinsics.CoroutineSingletons;

import kotlin.Unit;

import org.joda.time.Duration;

import outcome.CoroutineUtils;

public final class PlayerListCoroutine extends SuspendLambda implements QuintFunction {
    public boolean Z$0;
    public List L$0;
    public PlaybackDurationProvider L$1;
    public WaitReason L$2;
    public final OfflineContentManager this$0;
    /**
     * Fixed at construction and carried into each per-call copy, so every evaluation targets the
     * same content.
     */
    public final ContentId $id;

    public PlayerListCoroutine(OfflineContentManager offlineContentManager, ContentId contentId, Continuation completion) {
        // Arity 5: four inputs plus the Continuation.
        super(5, completion);
        this.this$0 = offlineContentManager;
        this.$id = contentId;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed result before delegating; invoke always passes Unit.
        CoroutineUtils.throwOnFailure(obj);
        Duration duration = OfflineContentManager.DEFAULT_DURATION;
        return this.this$0.computeDownloadStatus(this.$id, this.Z$0, this.L$0, this.L$1, this.L$2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
        // Unboxing throws a NullPointerException on a null flag; the other three inputs are cast
        // without any null check.
        boolean enabled = (Boolean) obj;
        List list = (List) obj2;
        PlaybackDurationProvider playbackDurationProvider = (PlaybackDurationProvider) obj3;
        WaitReason waitReason = (WaitReason) obj4;
        Continuation completion = (Continuation) obj5;
        PlayerListCoroutine playerListCoroutine = new PlayerListCoroutine(this.this$0, this.$id, completion);
        playerListCoroutine.Z$0 = enabled;
        playerListCoroutine.L$0 = list;
        playerListCoroutine.L$1 = playbackDurationProvider;
        playerListCoroutine.L$2 = waitReason;
        return playerListCoroutine.invokeSuspend(Unit.INSTANCE);
    }
}
