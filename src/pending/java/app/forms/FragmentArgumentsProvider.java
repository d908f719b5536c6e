/*
 * Serves several screens from one Function0 class: switchingId picks what invoke does with target,
 * which is cast to the type that case expects. Cases 0, 4, 5 and the default return a fragment's
 * Bundle field i or throw. Cases 1 and 2 call k with Boolean.FALSE on a mutableFlag. Case 3
 * returns the value of e called with R.id.playlistsNavigatorFragment on a chain starting at
 * cb.f_2.n(target).
 */
package app.forms;

import android.os.Bundle;

import com.obrezo.app.ui.contact.ContactFormFragment;
import com.obrezo.app.ui.contentDetail.offlineSync.ContentOfflineSyncDialogFragment;
import com.obrezo.app.ui.playlistBrowsing.FullScreenPlaylistsFragment;
import com.obrezo.app.ui.playlistBrowsing.PlaylistCellContextMenu;
import com.obrezo.jr.R;

import app.player2.ChannelLiveData;
import app.player2.ExpandedPlayerViewModel;
import app.playlists.ui.FollowedPlaylistsFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FragmentArgumentsProvider implements Function0 {
    public final int switchingId;
    public final Object target;

    /**
     * target must match switchingId: a ContactFormFragment for 0, ChannelLiveData for 1,
     * ExpandedPlayerViewModel for 2, FollowedPlaylistsFragment for 3, FullScreenPlaylistsFragment
     * for 4, PlaylistCellContextMenu for 5 and ContentOfflineSyncDialogFragment otherwise. A
     * mismatch throws ClassCastException in invoke.
     */
    public FragmentArgumentsProvider(Object target, int switchingId) {
        this.switchingId = switchingId;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        Object obj;
        switch (this.switchingId) {
            case 0:
                ContactFormFragment contactFormFragment = (ContactFormFragment) this.target;
                Bundle bundle = contactFormFragment.i;
                // A non-null Bundle is returned directly and skips the shared return below. A null
                // Bundle throws IllegalStateException whose message names the fragment.
                if (bundle != null) {
                    return bundle;
                }
                throw new IllegalStateException("Fragment " + contactFormFragment + " has null arguments");
            case 1:
                ((ChannelLiveData) this.target).mutableFlag.k(Boolean.FALSE);
                // Cases 1 and 2 return Unit after the call, so callers get no Bundle from them.
                obj = Unit.INSTANCE;
                break;
            case 2:
                ((ExpandedPlayerViewModel) this.target).mutableFlag.k(Boolean.FALSE);
                obj = Unit.INSTANCE;
                break;
            case 3:
                obj = cb.f_2.n((FollowedPlaylistsFragment) this.target).b.e(R.id.playlistsNavigatorFragment);
                break;
            case 4:
                FullScreenPlaylistsFragment fullScreenPlaylistsFragment = (FullScreenPlaylistsFragment) this.target;
                Bundle bundle2 = fullScreenPlaylistsFragment.i;
                if (bundle2 != null) {
                    return bundle2;
                }
                throw new IllegalStateException("Fragment " + fullScreenPlaylistsFragment + " has null arguments");
            case 5:
                PlaylistCellContextMenu playlistCellContextMenu = (PlaylistCellContextMenu) this.target;
                Bundle bundle3 = playlistCellContextMenu.i;
                if (bundle3 != null) {
                    return bundle3;
                }
                throw new IllegalStateException("Fragment " + playlistCellContextMenu + " has null arguments");
            default:
                ContentOfflineSyncDialogFragment contentOfflineSyncDialogFragment = (ContentOfflineSyncDialogFragment) this.target;
                Bundle bundle4 = contentOfflineSyncDialogFragment.i;
                if (bundle4 != null) {
                    return bundle4;
                }
                throw new IllegalStateException("Fragment " + contentOfflineSyncDialogFragment + " has null arguments");
        }
        return obj;
    }
}
