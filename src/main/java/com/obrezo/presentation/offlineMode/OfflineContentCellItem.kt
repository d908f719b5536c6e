package com.obrezo.presentation.offlineMode

/** One channel or playlist kept for offline listening ([content]; none for a section title), as a row of the offline mode screen. */
data class OfflineContentCellItem(val title: String, val content: Any? = null)
