package app.library

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The followed playlists page's state, shared in the playlists graph: the list the page shows and its rows' tap. */
class FollowedPlaylistsViewModel : ViewModel() {
    var list: LiveData<PlaylistsDisplayState> = MutableLiveData()
    var onPlaylistClick: (PlaylistCellItem) -> Unit = {}
}
