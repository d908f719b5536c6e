/*
 * Two-boolean suspend functions that share one class and are chosen by variant. Variant 0 returns
 * whether the first flag is set and the second is not. Any other variant maps the flags to a
 * PlaybackState. invoke copies both flags into a fresh instance and evaluates it at once, so
 * nothing ever suspends.
 */
package app.offline.cleanup;

import app.artwork.PlaybackState;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function3;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.Unit;

import kotlin.ResultKt;

public final class PlayingStateCombiner extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public boolean Z$0;
    public boolean Z$1;
    // Selects which of the two combined lambdas this instance runs
    public final int variant;

    /**
     * Arity 3 is the two flags plus the trailing Continuation.
     */
    public PlayingStateCombiner(int arity, int variant, Continuation completion) {
        super(arity, completion);
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int variant = this.variant;
        boolean first = (Boolean) obj;
        boolean second = (Boolean) obj2;
        Continuation completion = (Continuation) obj3;
        // Any non-zero variant takes the default branch, and the copy it creates gets variant 1,
        // so values such as 2 or -1 behave exactly like 1.
        switch (variant) {
            case 0: {
                PlayingStateCombiner playingStateCombiner = new PlayingStateCombiner(3, 0, completion);
                playingStateCombiner.Z$0 = first;
                playingStateCombiner.Z$1 = second;
                return playingStateCombiner.invokeSuspend(Unit.INSTANCE);
            }
            default: {
                PlayingStateCombiner playingStateCombiner = new PlayingStateCombiner(3, 1, completion);
                playingStateCombiner.Z$0 = first;
                playingStateCombiner.Z$1 = second;
                return playingStateCombiner.invokeSuspend(Unit.INSTANCE);
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.variant) {
            case 0: {
                boolean first = this.Z$0;
                boolean second = this.Z$1;
                // Rethrows a failed result before the flags are used; invoke always passes Unit,
                // so this branch then goes on to compute.
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                // Returns a boxed Boolean; e.g. first=true, second=false gives true, and every
                // other combination gives false.
                return first && !second;
            }
            default: {
                boolean first = this.Z$0;
                boolean second = this.Z$1;
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                // The first flag gates everything: false gives IDLE whatever the second flag is;
                // true gives PLAYING when the second is also true and PREPARING otherwise. E.g.
                // (true, false) gives PREPARING.
                if (first) {
                    return second ? PlaybackState.PLAYING : PlaybackState.PREPARING;
                }
                return PlaybackState.IDLE;
            }
        }
    }
}
