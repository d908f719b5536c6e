/*
 * Runs one of two suspend bodies, chosen by variant. Each body casts field e (variant 0) or field
 * f (any other variant) of the j1_2 holder to i0_2 and passes it, with this continuation, to j.o,
 * completing with Unit. The class works as a coroutine state machine: invoke makes a fresh copy
 * through create, and invokeSuspend moves from label 0 on the first run to label 1 on resume.
 */
package app.offline4;

import androidx.lifecycle.j1_2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import my.i0_2;
import my.j;

/**
 * Suspend lambda that collects one of the holder's two flows; {@code variant} 0 picks the
 * first flow, any other value the second.
 */
public final class FlowCollectingLambda extends SuspendLambda implements Function2 {
    /**
     * label is 0 until the call to j.o has been made and 1 afterwards; any other value means the
     * machine was resumed without being started.
     */
    public int label;
    /**
     * Only 0 is tested, so every other value behaves like 1, and create turns it into 1.
     */
    public final int variant;
    public final j1_2 holder;

    public FlowCollectingLambda(j1_2 holder, Continuation continuation, int variant) {
        // Arity 2 matches Function2's two arguments to invoke: the scope and the continuation.
        super(2, continuation);
        this.variant = variant;
        this.holder = holder;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        switch (variant) {
            case 0:
                return new FlowCollectingLambda(holder, completion, 0);
            default:
                return new FlowCollectingLambda(holder, completion, 1);
        }
    }

    @Override
    public final Object invoke(Object scopeArg, Object continuationArg) {
        // Both branches do the same thing: each call builds a new instance, so no label state is
        // shared, and starts it with Unit. scopeArg must be a CoroutineScope or the cast throws.
        int currentVariant = variant;
        CoroutineScope scope = (CoroutineScope) scopeArg;
        Continuation continuation = (Continuation) continuationArg;
        switch (currentVariant) {
            case 0:
                return ((FlowCollectingLambda) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((FlowCollectingLambda) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (variant) {
            case 0:
                {
                    Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                    int currentLabel = this.label;
                    if (currentLabel != 0) {
                        if (currentLabel != 1) {
                            throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
                        }
                        // On resume, the result holds the outcome of the suspended call.
                        // throwOnFailure rethrows its exception; otherwise the body finishes with
                        // Unit.
                        ResultKt.throwOnFailure(result);
                    } else {
                        ResultKt.throwOnFailure(result);
                        i0_2 flow = (i0_2) holder.e;
                        // label is set before the call, so that a resume after suspension enters
                        // the label-1 branch instead of calling j.o again.
                        this.label = 1;
                        // A COROUTINE_SUSPENDED return is passed up, and the coroutine later
                        // re-enters invokeSuspend. Any other return means the call finished at
                        // once.
                        if (j.o(flow, this) == suspended) {
                            return suspended;
                        }
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                    int currentLabel = this.label;
                    if (currentLabel != 0) {
                        if (currentLabel != 1) {
                            throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
                        }
                        ResultKt.throwOnFailure(result);
                    } else {
                        ResultKt.throwOnFailure(result);
                        // Same steps as variant 0, using field f instead of e.
                        i0_2 flow = (i0_2) holder.f;
                        this.label = 1;
                        if (j.o(flow, this) == suspended) {
                            return suspended;
                        }
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
