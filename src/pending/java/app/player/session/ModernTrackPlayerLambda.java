/*
 * Runs short player jobs as Kotlin suspend lambdas that finish in one pass and return Unit. invoke
 * builds a fresh copy through create, carrying the same context, player and id, then runs
 * invokeSuspend on it with Unit. invokeSuspend branches on the id and calls into ModernTrackPlayer
 * with the context's TrackPlaylistManager. No job reads the scope argument, and no resume state is
 * kept between calls.
 */
package app.player.session;

import androidx.media3.exoplayer.ExoPlayer;

import app.channel.state.Track;
import app.artwork.EndOfTrack;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * One class covers five short player jobs. The id picks the job, and every job runs against the
 * same context's playlist manager.
 */
public final class ModernTrackPlayerLambda extends SuspendLambda implements Function2 {
    /**
     * Id 0 calls resumeIfPlaying, 1 ends position 0, 2 calls onQueueChanged, and 3 or higher calls
     * applyVolume.
     */
    public final int id;
    public final PlayerContext context;
    public final ModernTrackPlayer player;

    /**
     * The arity 2 given to SuspendLambda matches the two Function2 arguments, scope and
     * continuation; completion is the continuation resumed when the job ends.
     */
    public ModernTrackPlayerLambda(PlayerContext context, Continuation completion, ModernTrackPlayer player, int id) {
        super(2, completion);
        this.id = id;
        this.context = context;
        this.player = player;
    }

    /**
     * Every branch does the same thing: a new instance from create runs the job, so the fields are
     * shared with this instance but any coroutine state is not.
     */
    @Override
    public final Object invoke(Object scope, Object continuation) {
        switch (id) {
            case 0:
                return ((ModernTrackPlayerLambda) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((ModernTrackPlayerLambda) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 2:
                return ((ModernTrackPlayerLambda) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 3:
                return ((ModernTrackPlayerLambda) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((ModernTrackPlayerLambda) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }


    /**
     * obj is the resume result; because no branch suspends, it is the Unit passed by invoke unless
     * the continuation was resumed with a failure.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        int i = id;
        ModernTrackPlayer modernTrackPlayer = this.player;
        PlayerContext playerContext = this.context;
        switch (i) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // throwOnFailure rethrows a failed resume result, so no player call runs after an
                // error.
                ResultKt.throwOnFailure(obj);
                modernTrackPlayer.resumeIfPlaying(playerContext.player);
                return Unit.INSTANCE;
            // The two player calls run before the queue is read. Only then is the item at position
            // 0 reported as ended.
            case 1:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                TrackPlaylistManager trackPlaylistManager = playerContext.player;
                // The exoPlayer field is cast through ExoPlayer to c7.f0_2, so any other
                // implementation throws ClassCastException here before either player call runs.
                c7.f0_2 playerImpl = (c7.f0_2) (ExoPlayer) trackPlaylistManager.exoPlayer;
                playerImpl.k0();
                playerImpl.h0(1, false);
                QueueItem queueItem = trackPlaylistManager.itemAt(0);
                // No EndOfTrack is emitted when position 0 is empty or its item has no track.
                if (queueItem != null) {
                    Track track = queueItem.track;
                    if (track != null) {
                        modernTrackPlayer.emitEvent(new EndOfTrack(track));
                    }
                }
                return Unit.INSTANCE;
            case 2:
                CoroutineSingletons coroutineSingletons3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                // The playlist manager is passed as is; this branch does no other work.
                modernTrackPlayer.onQueueChanged(playerContext.player);
                return Unit.INSTANCE;
            // Id 3 and every higher id reapply the volume in the same way.
            case 3:
                CoroutineSingletons coroutineSingletons4 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                ModernTrackPlayer.applyVolume(modernTrackPlayer, playerContext.player);
                return Unit.INSTANCE;
            default:
                CoroutineSingletons coroutineSingletons5 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                ModernTrackPlayer.applyVolume(modernTrackPlayer, playerContext.player);
                return Unit.INSTANCE;
        }
    }

    /**
     * The value argument is ignored, and any id above 3 becomes 4: a lambda with id 9 yields a
     * copy with id 4, which invokeSuspend's default branch handles exactly like 3.
     */
    @Override
    public final Continuation create(Object value, Continuation completion) {
        switch (id) {
            case 0:
                return new ModernTrackPlayerLambda(this.context, completion, player, 0);
            case 1:
                return new ModernTrackPlayerLambda(this.context, completion, player, 1);
            case 2:
                return new ModernTrackPlayerLambda(this.context, completion, player, 2);
            case 3:
                return new ModernTrackPlayerLambda(this.context, completion, player, 3);
            default:
                return new ModernTrackPlayerLambda(this.context, completion, player, 4);
        }

    }





}
