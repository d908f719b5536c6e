/*
 * Serves one menu provider to several hosts, casting target to the class that type selects, so a
 * target of the wrong class fails with ClassCastException on the first callback. onCreateMenu
 * inflates that host's menu and sets it up. It either observes a view model's edit state through
 * MenuObserver or configures a cast button or an info click. onMenuItemSelected then maps edit and
 * confirm clicks to view model calls.
 */
package app.belletix

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.mediarouter.app.MediaRouteButton
import androidx.navigation.fragment.findNavController
import cast.MediaRouteDialogFactory
import channels.ChannelsNavigatorFragment
import com.obrezo.app.ui.MainActivity
import com.obrezo.app.ui.auth.social.AddEmailFragment
import com.obrezo.app.ui.auth.social.AddEmailFragmentDirections
import com.obrezo.jr.R
import com.google.android.gms.cast.framework.CastButtonFactory
import editing.EditMode

// type picks the host: 0 mix shows, 1 main activity, 2 add e-mail, anything else channels navigator
class MenuProvider(val target: Any, val type: Int) : androidx.core.view.MenuProvider {

    /**
     * Returns true only for items handled here, leaving other items to the host. For type 0, edit
     * sets the edit mode input to ON and confirm sets it to OFF.
     */
    override fun onMenuItemSelected(item: MenuItem): Boolean {
        when (type) {
            0 -> {
                val obj = target as MixShowsFragment
                return when (item.itemId) {
                    R.id.editItem -> {
                        obj.editViewModel.editModeInput.setValue(EditMode.ON)
                        true
                    }
                    R.id.confirmItem -> {
                        obj.editViewModel.editModeInput.setValue(EditMode.OFF)
                        true
                    }
                    else -> false
                }
            }
            // Claims only the media route item and takes no action for it here.
            1 -> return item.itemId == R.id.mediaRouteItem
            2 -> return false
            else -> {
                val obj = target as ChannelsNavigatorFragment
                if (item.itemId == R.id.editItem) {
                    obj.viewModel.startEditing()
                    return true
                } else if (item.itemId == R.id.confirmItem) {
                    obj.viewModel.submitAllIfNecessary()
                    return true
                }
                return false
            }
        }
    }

    override fun onCreateMenu(menu: Menu, inflater: MenuInflater) {
        when (type) {
            0 -> {
                inflater.inflate(R.menu.edit_mode_menu, menu)
                val obj = target as MixShowsFragment
                // Each call adds an observer bound to the view lifecycle, so it stops when the
                // fragment's view is destroyed.
                obj.editViewModel.editMode.observe(
                        obj.viewLifecycleOwner,
                        MenuObserver(0, menu)
                )
            }
            1 -> {
                inflater.inflate(R.menu.media_route_menu, menu)
                val obj = target as MainActivity
                (menu.findItem(R.id.mediaRouteItem)?.actionView as? MediaRouteButton)?.apply {
                            setAlwaysVisible(true)
                            setDialogFactory(MediaRouteDialogFactory())
                            CastButtonFactory.setUpMediaRouteButton(obj.applicationContext, this)
                        }
            }
            2 -> {
                inflater.inflate(R.menu.add_email_menu, menu)
                // Returns early, with no click listener, when the info item has no action view.
                val actionView = menu.findItem(R.id.info_item)?.actionView ?: return
                val obj = target as AddEmailFragment
                actionView.setOnClickListener {
                    val action = AddEmailFragmentDirections.actionGlobalAddEmailInfoFragment()
                    obj.findNavController().navigate(action)
                }
            }
            else -> {
                inflater.inflate(R.menu.edit_mode_menu, menu)
                val obj = target as ChannelsNavigatorFragment
                obj.viewModel.editModeState.observe(
                        obj.viewLifecycleOwner,
                        MenuObserver(1, menu)
                )
            }
        }
    }
}
