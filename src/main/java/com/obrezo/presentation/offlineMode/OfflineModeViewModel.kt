package com.obrezo.presentation.offlineMode

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

/**
 * The offline mode screen's state and actions. The first commit holds no host for this screen, so
 * the state and what opening an item, its long press and going online do are handed in by whoever
 * creates it.
 */
class OfflineModeViewModel(
    val state: LiveData<OfflineModeState>,
    private val openContent: (OfflineContentCellItem) -> Unit,
    private val showContentOptions: (OfflineContentCellItem) -> Unit,
    private val goOnline: () -> Unit,
) : ViewModel() {
    fun onContentClick(item: OfflineContentCellItem) = openContent(item)

    fun onContentLongClick(item: OfflineContentCellItem) = showContentOptions(item)

    fun onGoOnlineClick() = goOnline()
}
