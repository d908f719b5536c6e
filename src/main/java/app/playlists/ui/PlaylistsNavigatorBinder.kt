/*
 * Binds the playlists navigator layout. It looks up the view pager and the progress bar under a
 * root view and wraps them, with the root cast to FrameLayout, in
 * FragmentPlaylistsNavigatorBinding.
 */
package app.playlists.ui

import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.viewpager2.widget.ViewPager2
import app.ui.binding.FragmentPlaylistsNavigatorBinding
import com.obrezo.jr.R
import androidx.viewbinding.ViewBindings

class PlaylistsNavigatorBinder : (View) ->
    FragmentPlaylistsNavigatorBinding {
    override fun invoke(rootView: View): FragmentPlaylistsNavigatorBinding {
        // id tracks the view being looked up, so the error names the first missing one:
        // playlistsViewpager if the pager is absent, otherwise progress.
        var id: Int = R.id.playlistsViewpager
        val playlistsViewpager = ViewBindings.findChildViewById<View>(rootView, R.id.playlistsViewpager) as ViewPager2?
        if (playlistsViewpager != null) {
            id = R.id.progress
            val progress = ViewBindings.findChildViewById<View>(rootView, R.id.progress) as ProgressBar?
            if (progress != null) {
                return FragmentPlaylistsNavigatorBinding(rootView as FrameLayout, playlistsViewpager, progress)
            }
        }
        val resourceName = rootView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    companion object {
        val INSTANCE = PlaylistsNavigatorBinder()
    }
}
