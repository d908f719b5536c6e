package app.history

import app.channel.state.ListenHistoryItem
import kotlinx.coroutines.flow.MutableStateFlow

/** The listen history as last read, kept in memory; null until read, and again once cleared. */
class ListenHistoryLocalDataSource {
    val items = MutableStateFlow<List<ListenHistoryItem>?>(null)

    fun clear() {
        items.value = null
    }
}
