/*
 * FlowCollector that ignores the emitted value. Whenever the owning PlaylistsViewModel already has
 * a playlistsResult, it asks the view model to rebuild its list; both kind branches behave the
 * same.
 */
package app.library;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class LibraryCollectorAction implements FlowCollector {
    public final int kind;
    public final PlaylistsViewModel owner;

    public LibraryCollectorAction(PlaylistsViewModel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        switch (this.kind) {
            case 0:
                PlaylistsViewModel viewModel = this.owner;
                // While playlistsResult is null, nothing is rebuilt and the emission is dropped;
                // emit never suspends and always returns Unit.
                if (viewModel.playlistsResult != null) {
                    viewModel.buildList();
                }
                return Unit.INSTANCE;
            default:
                PlaylistsViewModel viewModel2 = this.owner;
                if (viewModel2.playlistsResult != null) {
                    viewModel2.buildList();
                }
                return Unit.INSTANCE;
        }
    }
}
