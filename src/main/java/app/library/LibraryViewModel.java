/*
 * Holds a view model's state in a single MutableLiveData that starts at InitialState.INSTANCE,
 * with navigator and repository slots left unset.
 */
package app.library;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import repository.PlaylistsRepository;
import app.playlists.navigation.PlaylistsTabNavigator;

public final class LibraryViewModel extends ViewModel {
    public final MutableLiveData stateLiveData;
    public final MutableLiveData state;
    public PlaylistsTabNavigator settings;
    public PlaylistsRepository repository;

    public LibraryViewModel() {
        MutableLiveData liveData = new MutableLiveData(InitialState.INSTANCE);
        this.stateLiveData = liveData;
        // Both fields share one object, so observers of either see every posted value.
        this.state = liveData;
    }
}
