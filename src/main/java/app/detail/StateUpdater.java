/*
 * Holds two callbacks behind one two-argument function, chosen by kind. Kind 0 recomposes the
 * playlist detail screen for the captured view model. Kind 1 turns a follow result into a one-shot
 * event and a stored followed flag. The constructor that takes an int builds kind 0, and the
 * constructor that takes only the view model builds kind 1.
 */
package app.detail;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import androidx.lifecycle.MutableLiveData;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StateUpdater implements Function2 {
    public final int kind;
    public final playlistdetail.PlaylistDetailViewModel viewModel;

    public StateUpdater(playlistdetail.PlaylistDetailViewModel viewModel, int kind) {
        this.kind = 0;
        this.viewModel = viewModel;
    }

    public StateUpdater(playlistdetail.PlaylistDetailViewModel viewModel) {
        this.kind = 1;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (kind) {
            case 0: {
                Composer composer = (Composer) first;
                ((Integer) second).getClass();
                // The caller's Integer is only cast and never read, so the flags passed on are
                // always updateChangedFlags(1).
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                ModeMappings.playlistDetail(viewModel, composer, changedFlags);
                return Unit.INSTANCE;
            }

            default: {
                // The first argument must be a non-null Boolean, because unboxing null throws
                // NullPointerException.
                boolean isFollowed = (Boolean) first;
                Throwable error = (Throwable) second;
                // true maps to the followed event and false to the unfollowed event.
                playlistdetail.PlaylistEvent event = isFollowed ? playlistdetail.FollowedEvent.INSTANCE : playlistdetail.UnfollowedEvent.INSTANCE;

                // Emit the event, then clear it so it is delivered only once.
                playlistdetail.PlaylistDetailViewModel vm = viewModel;
                MutableLiveData ld = vm.getEventsMutable();
                ld.setValue(event);
                ld.setValue(null);
                vm.setFollowed(isFollowed);
                return Unit.INSTANCE;
            }
        }
    }
}
