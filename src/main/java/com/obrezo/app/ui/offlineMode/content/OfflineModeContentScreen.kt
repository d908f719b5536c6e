/*
 * Observes the view model's LiveData and picks a view: a content list for Content, an empty screen
 * for ModeMappings, and a loader for any other state. Content rows become cells here: the two
 * section headers become title cells, and content items holding an OfflineItem become cells
 * carrying it. All other rows are dropped. Taps and long presses both go to openContextMenu.
 */
package com.obrezo.app.ui.offlineMode.content

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.content3.ContentItem2
import app.content3.OfflineChannelsSectionHeader
import app.content3.OfflinePlaylistsSectionHeader
import app.offline3.Content
import app.offline3.LogBufferWriter
import app.offline3.ModeMappings
import app.offline3.OfflineItem
import app.offline3.OfflineModeContentViewModel
import com.obrezo.jr.R
import com.obrezo.presentation.offlineMode.OfflineContentCellItem
import emptystate.EmptyScreen
import loading.Loader
import offlinecontent.ContentList

/**
 * The offline mode screen: a loader until the first state, then the synced channels and playlists
 * under their section titles (an item's tap or long press opens its context menu), or the empty state, which
 * offers going online while in offline mode.
 */
@Composable
fun OfflineModeContentScreen(viewModel: OfflineModeContentViewModel) {
    val state by viewModel.state.observeAsState(LogBufferWriter.Initial)
    // Shared by the content box and the loader, so both paint the same grid background.
    val background = Modifier.background(colorResource(R.color.component__content_grid__bg), RectangleShape)
    // In the ModeMappings branch the button label and handler are both null unless offlineMode is
    // true. Outside offline mode, the empty screen offers no action.
    when (val screen = state) {
        is Content -> Box(background.fillMaxSize().padding(top = 12.dp)) {
            // Resolved once and reused for every header row of its kind.
            val channels = stringResource(R.string.channels)
            val playlists = stringResource(R.string.playlists)
            // A ContentItem2 whose content is not an OfflineItem maps to null and is dropped, as
            // is any row no branch matches. A header cell carries no OfflineItem, so tapping it
            // does nothing.
            ContentList(
                items = screen.items.mapNotNull { row ->
                    when (row) {
                        is OfflineChannelsSectionHeader -> OfflineContentCellItem(channels)
                        is OfflinePlaylistsSectionHeader -> OfflineContentCellItem(playlists)
                        is ContentItem2 -> (row.content as? OfflineItem)?.let { OfflineContentCellItem(it.title, it) }
                        else -> null
                    }
                },
                onClick = { cell -> (cell.content as? OfflineItem)?.let(viewModel::openContextMenu) },
                onLongClick = { cell -> (cell.content as? OfflineItem)?.let(viewModel::openContextMenu) },
            )
        }
        is ModeMappings -> EmptyScreen(
            modifier = Modifier.fillMaxSize(),
            imageDrawable = R.drawable.icon_offline_thunder_outline,
            title = stringResource(R.string.no_offline_content_title),
            instructions = stringResource(R.string.no_offline_content_instruction),
            buttonIconResId = R.drawable.icon_offline_thunder_outline,
            buttonText = stringResource(R.string.sync_icon),
            errorTextSize = 22.sp,
            buttonLabel = if (screen.offlineMode) stringResource(R.string.go_online) else null,
            onButtonClick = if (screen.offlineMode) viewModel::onGoOnlineClick else null,
        )
        else -> Loader(background)
    }
}
