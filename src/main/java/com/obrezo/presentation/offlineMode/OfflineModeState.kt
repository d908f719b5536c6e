package com.obrezo.presentation.offlineMode

/** What the offline mode screen shows. */
sealed interface OfflineModeState {
    object Loading : OfflineModeState

    /** Nothing is kept offline; going online is offered only when it can be done. */
    class Empty(val canGoOnline: Boolean) : OfflineModeState

    class Content(val items: List<OfflineContentCellItem>) : OfflineModeState
}
