/*
 * A context menu for a playlist cell. It wraps the contentId navigation argument as a PlaylistId
 * and builds menu navigation bound to this menu's destination id.
 */
package com.obrezo.app.ui.playlistBrowsing

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.obrezo.jr.R
import app.content3.ContentId
import app.content3.PlaylistId
import app.navigation3.ContentNavigation as ContextMenuNavigation
import dialogs.FunctionObserver
import playlistscreens.PlaylistCellContextMenuArgs

class PlaylistCellContextMenu : FunctionObserver() {

    private val args: PlaylistCellContextMenuArgs by navArgs()

    override val cid: ContentId get() = PlaylistId(args.contentId)

    override fun createMenuNavigation(): ContextMenuNavigation =
        ContextMenuNavigation(findNavController(), R.id.playlistCellContextMenu)

}
