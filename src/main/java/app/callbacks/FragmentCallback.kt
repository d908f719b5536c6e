package app.callbacks

import app.playlists.ui.PlaylistsBaseFragment

/** The playlists page's sorted-state callback (kind 22): a new sort order rebuilds the page's list. */
class FragmentCallback(private val fragment: PlaylistsBaseFragment, @Suppress("UNUSED_PARAMETER") kind: Int) : (Any?) -> Unit {
    override fun invoke(sorted: Any?) {
        if (sorted == true) fragment.viewModel.buildList()
    }
}
