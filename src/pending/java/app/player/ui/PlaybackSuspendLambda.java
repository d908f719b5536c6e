/*
 * A coroutine body that takes one of three paths chosen by caseIndex, none of which suspends
 * before returning Unit. Case 0 reads the screen state from argument and, when the flag is set and
 * the mode is not an in-progress error, starts a search job on the view model's scope. Case 1
 * sends play or pause to the current cast session's remote media client, and the default case adds
 * argument to or removes it from the fetcher's selectedIds. create copies the fields into a new
 * instance with the given continuation, and invoke runs that copy.
 */
package app.player.ui;

import androidx.lifecycle.ViewModelKt;

import app.content.ContentFetcher;
import app.log.TaggedLogger;
import app.search3.ScreenUiMode;
import app.search3.ScreenUiState;
import app.search3.SearchSuspendLambda;
import app.search3.SearchViewModel;
import app.search3.UiModeError;

import cast.CastRemotePlayer;
import cast.session.CastSessionHolder;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.internal.Preconditions;

import h1.b1_2;

import jy.g0_2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import ur.f_2;

public final class PlaybackSuspendLambda extends SuspendLambda implements Function2 {
    /**
     * Selects the branch in create and invokeSuspend: 0 expects a SearchViewModel owner with a
     * b1_2 argument, 1 a CastSessionHolder with a CastRemotePlayer, and any other value a
     * ContentFetcher with a Long.
     */
    public final int caseIndex;
    public final Object owner;
    /**
     * In case 0 it gates the search, in case 1 it picks play over pause, and otherwise it picks
     * add over remove.
     */
    public final boolean playing;
    public final Object argument;

    /**
     * Always yields case 1; the other cases come through the five-argument constructor below.
     */
    public PlaybackSuspendLambda(CastSessionHolder sessionHolder, Continuation continuation, boolean playing, CastRemotePlayer castRemotePlayer) {
        super(2, continuation);
        this.caseIndex = 1;
        this.owner = sessionHolder;
        this.playing = playing;
        this.argument = castRemotePlayer;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.caseIndex) {
            case 0:
                // Each copy is built for the same branch as this instance, so a lambda made for
                // one case does not run another case's code.
                return new PlaybackSuspendLambda(this.playing, (SearchViewModel) this.owner, (b1_2) this.argument, continuation, 0);
            case 1:
                return new PlaybackSuspendLambda((CastSessionHolder) this.owner, continuation, this.playing, (CastRemotePlayer) this.argument);
            default:
                return new PlaybackSuspendLambda(this.playing, (ContentFetcher) this.owner, (Long) this.argument, continuation, 2);
        }
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.caseIndex) {
            case 0:
                return ((PlaybackSuspendLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((PlaybackSuspendLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        switch (this.caseIndex) {
            case 0: {
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // Rethrows if the coroutine was resumed with a failure; otherwise obj is not used.
                ResultKt.throwOnFailure(obj);
                ScreenUiState screenUiState = (ScreenUiState) ((b1_2) this.argument).getValue();
                ScreenUiMode screenUiMode = screenUiState.mode;
                UiModeError uiModeError = screenUiMode instanceof UiModeError ? (UiModeError) screenUiMode : null;
                // inProgress is false whenever the mode is not a UiModeError, so only an error
                // mode with inProgress set blocks the search.
                boolean inProgress = uiModeError != null && uiModeError.inProgress;
                if (this.playing && !inProgress) {
                    SearchViewModel searchViewModel = (SearchViewModel) this.owner;
                    // getClass() throws NullPointerException on a null owner before the scope is
                    // read.
                    searchViewModel.getClass();
                    g0_2.v(ViewModelKt.getViewModelScope(searchViewModel), null, null, new SearchSuspendLambda(searchViewModel, null, 0), 3);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                TaggedLogger taggedLogger = ((CastRemotePlayer) this.argument).logger;
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                // With no current session or no remote media client the command is dropped and
                // Unit returned.
                CastSession castSession = ((SessionManager) ((CastSessionHolder) this.owner).primary).getCurrentCastSession();
                RemoteMediaClient remoteMediaClient;
                if (castSession == null || (remoteMediaClient = castSession.getRemoteMediaClient()) == null) {
                    return Unit.INSTANCE;
                }
                if (this.playing) {
                    taggedLogger.debug("Sending play command.");
                    // checkMainThread throws IllegalStateException off the main thread, so this
                    // coroutine must run on the main thread.
                    Preconditions.checkMainThread("Must be called from the main thread.");
                    // When A() is true, B runs an f_2 built with the client and 5 for play, or 4
                    // for pause below; otherwise the static s() is called.
                    if (remoteMediaClient.A()) {
                        RemoteMediaClient.B(new f_2(remoteMediaClient, 5));
                    } else {
                        RemoteMediaClient.s();
                    }
                } else {
                    taggedLogger.debug("Sending pause command.");
                    Preconditions.checkMainThread("Must be called from the main thread.");
                    if (remoteMediaClient.A()) {
                        RemoteMediaClient.B(new f_2(remoteMediaClient, 4));
                    } else {
                        RemoteMediaClient.s();
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                // The cast to Long keeps the object overload of remove in use, so removal is by
                // value, not by position.
                if (this.playing) {
                    ((ContentFetcher) this.owner).selectedIds.add((Long) this.argument);
                } else {
                    ((ContentFetcher) this.owner).selectedIds.remove((Long) this.argument);
                }
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Used by create for cases 0 and 2; caseIndex values above 2 behave as the default case.
     */
    public PlaybackSuspendLambda(boolean playing, Object owner, Object argument, Continuation continuation, int caseIndex) {
        super(2, continuation);
        this.caseIndex = caseIndex;
        this.playing = playing;
        this.owner = owner;
        this.argument = argument;
    }
}
