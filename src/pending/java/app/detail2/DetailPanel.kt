/*
 * Shows the inspector's entries as a track list, or an empty state when the list is empty.
 */
package app.detail2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import ek.OfflineContentInspectorViewModel

@Composable
fun DetailPanel(vm: OfflineContentInspectorViewModel, copyToClipboard: (String) -> Unit) {
    // Renders nothing at all while the entries state holds null.
    val tracks = vm.entries.collectAsState().value ?: return

    if (tracks.isEmpty()) {
        OfflineEmptyState()
    } else {
        TrackList(
            tracks = tracks,
            requestDetailsByEntry = remember(vm) { vm::loadDetails },
            copyToClipboard = { copyToClipboard(it.toString()) },
            closeDetail = remember(vm) { vm::onDetailsCloseClick },
            getDetail = remember(vm) { vm::toDetail }
        )
    }
}
