package com.obrezo.app.ui.channelBrowsing

import androidx.navigation.fragment.findNavController
import app.content3.ChannelId
import app.content3.ContentId
import app.navigation3.ContentNavigation
import com.obrezo.jr.R
import dialogs.FunctionObserver

/** Context menu for one channel cell: the channel whose id its callers put under "channelId". */
class ChannelCellContextMenu : FunctionObserver() {

    override val cid: ContentId get() = ChannelId(requireArguments().getLong("channelId"))

    override fun createMenuNavigation() = ContentNavigation(findNavController(), R.id.channelCellContextMenu)
}
