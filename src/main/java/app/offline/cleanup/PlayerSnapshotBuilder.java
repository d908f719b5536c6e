/*
 * Five-argument suspend function that packs two booleans, a Duration and a List into a
 * ReconciliationSnapshot. Each call to invoke builds a fresh instance, copies the four values into
 * its fields and runs invokeSuspend at once. That run never suspends: it only rethrows a failed
 * result and then constructs the snapshot in argument order.
 */
package app.offline.cleanup;

import java.util.List;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function5;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.Unit;

import org.joda.time.Duration;

import kotlin.ResultKt;

/**
 * Arity 5 counts the four values plus the trailing Continuation.
 */
public final class PlayerSnapshotBuilder extends SuspendLambda implements Function5<Object, Object, Object, Object, Object, Object> {
    public boolean Z$0;
    public Duration L$1;
    public List L$2;
    public boolean Z$1;

    public PlayerSnapshotBuilder(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the delivered result is a failure; invoke always passes Unit, so on that
        // path it continues to the snapshot.
        ResultKt.throwOnFailure(obj);
        return new ReconciliationSnapshot(this.Z$0, this.L$1, this.L$2, this.Z$1);
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
        // Unboxing the Boolean arguments throws a NullPointerException if either one is null.
        boolean first = (Boolean) obj;
        Duration duration = (Duration) obj2;
        List list = (List) obj3;
        boolean second = (Boolean) obj4;
        Continuation completion = (Continuation) obj5;
        // A new instance per call keeps separate invocations from sharing the stored fields.
        PlayerSnapshotBuilder playerSnapshotBuilder = new PlayerSnapshotBuilder(5, completion);
        playerSnapshotBuilder.Z$0 = first;
        playerSnapshotBuilder.L$1 = duration;
        playerSnapshotBuilder.L$2 = list;
        playerSnapshotBuilder.Z$1 = second;
        return playerSnapshotBuilder.invokeSuspend(Unit.INSTANCE);
    }
}
