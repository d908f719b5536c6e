/*
 * Composable content for an ExpandedPlayerFragment, chosen by switchingId. 0 shows
 * ConnectivityBarScreen for the fragment's SessionViewModel, and any other value shows vote
 * controls fed by the player view model. Both paths decide from the changed Integer whether to
 * compose. The vote path keeps one action object per button across runs and builds it only when
 * needed.
 */
package app.player3;

import com.obrezo.app.ui.player.ExpandedPlayerFragment;

import app.compose3.ConnectivityBarKt;
import app.controls.FragmentComponentUtil;
import app.player2.ExpandedPlayerViewModel;
import app.player2.PlayerControlsState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import viewmodel.SessionViewModel;

public final class ExpandedPlayerContentLambda implements Function2 {
    public final int switchingId;
    public final ExpandedPlayerFragment fragment;

    public ExpandedPlayerContentLambda(ExpandedPlayerFragment expandedPlayerFragment, int switchingId) {
        this.switchingId = switchingId;
        this.fragment = expandedPlayerFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.switchingId) {
            case 0:
                h1.p_2 composer = (h1.p_2) obj;
                int changed = (Integer) obj2;
                gy.l_2[] delegates = ExpandedPlayerFragment.propertyDelegates;
                // shouldCompose is false only when the low two bits of changed are 2, so changed 2
                // gives false and 3 gives true. O gets it along with changed & 1, and a false
                // result calls R instead.
                boolean shouldCompose = (changed & 3) != 2;
                h1.t_2 composerImpl = (h1.t_2) composer;
                if (composerImpl.O(changed & 1, shouldCompose)) {
                    ConnectivityBarKt.ConnectivityBarScreen((SessionViewModel) this.fragment.trackViewModel.getValue(), null, composerImpl, 0, 2);
                } else {
                    composerImpl.R();
                }
                return Unit.INSTANCE;
            default:
                h1.p_2 composer2 = (h1.p_2) obj;
                int changed2 = (Integer) obj2;
                gy.l_2[] delegates2 = ExpandedPlayerFragment.propertyDelegates;
                boolean shouldCompose2 = (changed2 & 3) != 2;
                h1.t_2 composerImpl2 = (h1.t_2) composer2;
                if (composerImpl2.O(changed2 & 1, shouldCompose2)) {
                    // The controls state is read from the resumeState value through qp.i_2.h on
                    // every composing run, before any action is looked up.
                    final PlayerControlsState playerControlsState = (PlayerControlsState) qp.i_2.h((my.v0_2) this.fragment.getPlayerViewModel().resumeState.getValue(), composerImpl2).getValue();
                    final ExpandedPlayerFragment expandedPlayerFragment = this.fragment;
                    ExpandedPlayerViewModel likeViewModel = expandedPlayerFragment.getPlayerViewModel();
                    boolean likeChanged = composerImpl2.h(likeViewModel);
                    Object likeAction = composerImpl2.L();
                    h1.g emptyComposerMarker = h1.o_2.a;
                    // A new LegacyContinuation bound to the view model's likeClicked is built and
                    // passed to h0 only when h returns true for the view model or L returns the
                    // marker h1.o_2.a. Otherwise the object from L is reused as the like action.
                    if (likeChanged || likeAction == emptyComposerMarker) {
                        likeAction = new LegacyContinuation(0, likeViewModel, ExpandedPlayerViewModel.class, "likeClicked", "likeClicked()V", 0, 0, 0);
                        composerImpl2.h0(likeAction);
                    }
                    // The stored object must be both a gy.e_2 and a Function0; anything else fails
                    // these casts with ClassCastException.
                    final Function0 function = (Function0) ((gy.e_2) likeAction);
                    ExpandedPlayerViewModel playPauseViewModel = expandedPlayerFragment.getPlayerViewModel();
                    boolean playPauseChanged = composerImpl2.h(playPauseViewModel);
                    Object playPauseAction = composerImpl2.L();
                    if (playPauseChanged || playPauseAction == emptyComposerMarker) {
                        // The last constructor argument, 0, 1 or 2, differs for like, play/pause
                        // and dislike. The three blocks follow the same check, build and store
                        // pattern.
                        playPauseAction = new LegacyContinuation(0, playPauseViewModel, ExpandedPlayerViewModel.class, "togglePlayPauseClicked", "togglePlayPauseClicked()V", 0, 0, 1);
                        composerImpl2.h0(playPauseAction);
                    }
                    final Function0 function2 = (Function0) ((gy.e_2) playPauseAction);
                    ExpandedPlayerViewModel dislikeViewModel = expandedPlayerFragment.getPlayerViewModel();
                    boolean dislikeChanged = composerImpl2.h(dislikeViewModel);
                    Object dislikeAction = composerImpl2.L();
                    if (dislikeChanged || dislikeAction == emptyComposerMarker) {
                        dislikeAction = new LegacyContinuation(0, dislikeViewModel, ExpandedPlayerViewModel.class, "dislikeClicked", "dislikeClicked()V", 0, 0, 2);
                        composerImpl2.h0(dislikeAction);
                    }
                    // voteControls takes the state, then the like, play/pause and dislike actions
                    // in that order, with 0 flags.
                    FragmentComponentUtil.voteControls(playerControlsState, function, function2, (Function0) ((gy.e_2) dislikeAction), composerImpl2, 0);
                } else {
                    composerImpl2.R();
                }
                return Unit.INSTANCE;
        }
    }
}
