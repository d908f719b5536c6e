/*
 * Replays one of four small composables, chosen by kind, when Compose recomposes the captured
 * call. key and state hold the two captured arguments and are cast per kind. changed gets bit 0
 * set and is remapped with updateChangedFlags, while changedFlags passes through unchanged. The
 * incoming changed Integer is only cast.
 */
package app.detail;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.RecomposeScopeImplKt;

import f0.q1;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScreenLambda implements Function2 {
    public final int kind;
    public final Object key;
    public final Object state;
    public final int changed;
    public final int changedFlags;

    /**
     * Always builds kind 1, storing a String key and a Modifier state.
     */
    public ScreenLambda(int changed, int changedFlags, String key, Modifier state) {
        this.kind = 1;
        this.key = key;
        this.state = state;
        this.changed = changed;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        // Kinds 0, 1 and 2 have their own case; any other value reaches the next-button case.
        switch (kind) {
            case 0: {
                Modifier modifier = (Modifier) state;
                app.playlists.Playlist playlist = (app.playlists.Playlist) key;
                Composer composer = (Composer) composerObj;
                ((Integer) changedObj).getClass();
                PlaylistDetailContent.playlistTags(modifier, playlist, composer,
                                                    RecomposeScopeImplKt.updateChangedFlags(changed | 1),
                                                    changedFlags);
                return Unit.INSTANCE;
            }

            case 1: {
                String slug = (String) key;
                Modifier modifier = (Modifier) state;
                Composer composer = (Composer) composerObj;
                ((Integer) changedObj).getClass();
                // This callee takes the remapped bits and changedFlags first and the composer,
                // slug and modifier after them, unlike the other branches.
                fd.DetailSliceContent.detailText(RecomposeScopeImplKt.updateChangedFlags(changed | 1), changedFlags, composer, slug, modifier);
                return Unit.INSTANCE;
            }

            case 2: {
                q1 header = (q1) state;
                p1.d_2 loader = (p1.d_2) key;
                Composer composer = (Composer) composerObj;
                ((Integer) changedObj).getClass();
                app.detail2.OfflineComposablesKt.Section(header, loader, composer,
                                                 RecomposeScopeImplKt.updateChangedFlags(changed | 1),
                                                 changedFlags);
                return Unit.INSTANCE;
            }

            default: {
                Modifier modifier = (Modifier) state;
                // Here key holds the click callback and state holds the modifier.
                Function0 onNext = (Function0) key;
                Composer composer = (Composer) composerObj;
                ((Integer) changedObj).getClass();
                he.NextButtons.nextButton(modifier, onNext, composer,
                         RecomposeScopeImplKt.updateChangedFlags(changed | 1),
                         changedFlags);
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * General constructor: it takes state before key, the reverse of the other constructor's
     * String-then-Modifier order, and kind comes from the caller.
     */
    public ScreenLambda(Object state, Object key, int changed, int changedFlags, int kindForMarker) {
        this.kind = kindForMarker;
        this.state = state;
        this.key = key;
        this.changed = changed;
        this.changedFlags = changedFlags;
    }
}
