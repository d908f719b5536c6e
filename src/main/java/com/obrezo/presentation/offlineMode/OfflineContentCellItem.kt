package com.obrezo.presentation.offlineMode

/** One channel or playlist kept for offline listening, as a row of the offline mode screen. */
data class OfflineContentCellItem(val title: String)
