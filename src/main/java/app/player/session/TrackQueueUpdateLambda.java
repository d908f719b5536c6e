/*
 * Applies one queue update to the player as a coroutine body, and id picks the kind: 0 prepends
 * tracks, 1 replaces the whole queue, and any other id hands tracks to replaceAfterCurrent. Each
 * start goes through create, which builds a fresh copy holding the same id, context, update and
 * player, and invoke runs that copy once with Unit. Every branch finishes without suspending and
 * returns Unit.
 */
package app.player.session;

import app.channel.state.Track;
import app.coroutine.PrependTracks;
import app.coroutine.QueueUpdateBase;
import app.coroutine.ReplaceAfterCurrent;
import app.coroutine.ReplaceTracks;
import app.log.TaggedLogger;
import format.Plurals;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class TrackQueueUpdateLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Picks the branch in both invokeSuspend and create. The update must be the matching subtype
     * (PrependTracks, ReplaceTracks or ReplaceAfterCurrent), or the cast throws
     * ClassCastException.
     */
    public final int id;
    public final PlayerContext context;
    public final QueueUpdateBase update;
    public final ModernTrackPlayer player;

    public TrackQueueUpdateLambda(PlayerContext playerContext, Continuation completion, QueueUpdateBase queueUpdateBase, ModernTrackPlayer modernTrackPlayer) {
        super(2, completion);
        this.id = 0;
        this.context = playerContext;
        this.update = queueUpdateBase;
        this.player = modernTrackPlayer;
    }

    /**
     * All three cases do the same thing: build a new instance bound to the given continuation,
     * then run it at once with Unit.
     */
    @Override
    public final Object invoke(Object scope, Object continuation) {
        switch (id) {
            case 0:
                return ((TrackQueueUpdateLambda) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((TrackQueueUpdateLambda) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((TrackQueueUpdateLambda) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int id = this.id;
        QueueUpdateBase queueUpdateBase = this.update;
        ModernTrackPlayer modernTrackPlayer = this.player;
        PlayerContext playerContext = this.context;
        switch (id) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // Rethrows if a failed Result was passed in; otherwise the body runs straight
                // through.
                ResultKt.throwOnFailure(obj);
                TrackPlaylistManager trackPlaylistManager = playerContext.getPlayer();
                TaggedLogger namedLogger = modernTrackPlayer.getExoLogger();
                // Reads the item at position 0, which can be null, and the test below handles that
                // case.
                TrackDurationState queueItem = trackPlaylistManager.getTrackState(0);
                PrependTracks prependTracks = (PrependTracks) queueUpdateBase;
                Track currentTrack;
                // The whole queue is replaced unless position 0 holds a track whose id matches the
                // first prepended track. When a track is present, prependTracks.getTracks() must be
                // non-empty, because first() throws on an empty list.
                if (queueItem == null || (currentTrack = queueItem.getTrack()) == null || ((Track) CollectionsKt.first(prependTracks.getTracks())).getId() != currentTrack.getId()) {
                    // This is the rebuild path. The ids after position 0 (e.g. [A, B, C] drops to
                    // [B, C]) go through withoutIds together with the prepended ids, and the
                    // prepended tracks are put in front. For example, 2 prepended tracks and a
                    // 2-item tail give a 4-item queue.
                    List list = trackPlaylistManager.collectTrackIds();
                    List remaining = modernTrackPlayer.withoutIds(CollectionsKt.drop(list, 1), modernTrackPlayer.trackIds(prependTracks.getTracks()));
                    int size = prependTracks.getTracks().size();
                    List newQueue = CollectionsKt.plus((Collection) prependTracks.getTracks(), (Iterable) remaining);
                    // Logs the prepended count and the new queue size (2 and 4 in the example),
                    // with the word chosen by pluralize.
                    StringBuilder sb = new StringBuilder("Prepend: received ");
                    sb.append(Plurals.pluralize(size, "track", "tracks"));
                    sb.append(", resulting in a queue of ");
                    sb.append(Plurals.pluralize(newQueue.size(), "track", "tracks"));
                    namedLogger.debug(sb.toString());
                    modernTrackPlayer.replaceQueue(trackPlaylistManager, newQueue);
                } else {
                    // The first prepended track is already at position 0, so it stays. The tracks
                    // after it, followed by the same filtered tail, go to replaceAfterCurrent. For
                    // example, prepending [A, X, Y] with A at 0 passes X and Y first.
                    namedLogger.debug("Prepend: first track is currently playing track, queuing rest");
                    List remaining = modernTrackPlayer.withoutIds(CollectionsKt.drop(trackPlaylistManager.collectTrackIds(), 1), modernTrackPlayer.trackIds(prependTracks.getTracks()));
                    modernTrackPlayer.replaceAfterCurrent(trackPlaylistManager, CollectionsKt.plus((Collection) CollectionsKt.drop(prependTracks.getTracks(), 1), (Iterable) remaining));
                }
                return Unit.INSTANCE;
            case 1:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                // The update's tracks become the whole queue, with no filtering against the
                // current one.
                modernTrackPlayer.replaceQueue(playerContext.getPlayer(), ((ReplaceTracks) queueUpdateBase).getTracks());
                return Unit.INSTANCE;
            default:
                CoroutineSingletons coroutineSingletons3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                modernTrackPlayer.replaceAfterCurrent(playerContext.getPlayer(), ((ReplaceAfterCurrent) queueUpdateBase).getTracks());
                return Unit.INSTANCE;
        }
    }

    /**
     * value is ignored. Case 0 uses the four-argument constructor, which always sets id 0, and the
     * other cases pass 1 and 2 explicitly.
     */
    @Override
    public final Continuation create(Object value, Continuation completion) {
        switch (id) {
            case 0:
                return new TrackQueueUpdateLambda(context, completion, update, player);
            case 1:
                return new TrackQueueUpdateLambda(context, completion, player, update, 1);
            default:
                return new TrackQueueUpdateLambda(context, completion, player, update, 2);
        }


    }

    /**
     * Here player comes before update, the reverse of the four-argument constructor, and the id is
     * taken as given.
     */
    public TrackQueueUpdateLambda(PlayerContext playerContext, Continuation continuation, ModernTrackPlayer modernTrackPlayer, QueueUpdateBase queueUpdateBase, int id) {
        super(2, continuation);
        this.id = id;
        this.context = playerContext;
        this.player = modernTrackPlayer;
        this.update = queueUpdateBase;
    }


}
