/*
 * Renders a debug list from the four state flows bundled in OfflineContentSummary: a header with
 * the download flag, target buffer and downloaded-track count, then one entry per cached content.
 * Each flow is collected as Compose state, so any emission recomposes the screen.
 */
package com.obrezo.app.ui.dev.offlineContent

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.obrezo.jr.R
import kotlinx.coroutines.flow.StateFlow
import offlinecontent.InspectedContent
import org.joda.time.Duration

/** What the inspector shows, as its view model's flows. */
class OfflineContentSummary(
    val contentDownloadEnabled: StateFlow<Boolean?>,
    val bufferSize: StateFlow<Duration?>,
    val bufferCount: StateFlow<Int>,
    val allCachedContent: StateFlow<List<InspectedContent>>,
)

@Composable
fun OfflineContentInspectorScreen(summary: OfflineContentSummary) {
    val enabled by summary.contentDownloadEnabled.collectAsState()
    val bufferSize by summary.bufferSize.collectAsState()
    val bufferCount by summary.bufferCount.collectAsState()
    val content by summary.allCachedContent.collectAsState()
    LazyColumn(Modifier.padding(16.dp)) {
        item {
            Column {
                Text(stringResource(R.string.inspector_content_download_enabled, enabled?.toString() ?: "-"))
                // standardHours drops the remainder, so a 90-minute buffer shows as 1. A null
                // buffer or null flag shows a dash.
                Text(stringResource(R.string.inspector_target_buffer, bufferSize?.standardHours?.toString() ?: "-"))
                Text(stringResource(R.string.inspector_downloaded_tracks, bufferCount))
                HorizontalDivider(Modifier.padding(vertical = 8.dp))
            }
        }
        // No item keys are given, so rows are tracked by position when the content list changes.
        items(content) { item ->
            Column(Modifier.padding(vertical = 4.dp)) {
                Text(item.title ?: item.contentId.toString())
                // The string gets the state's text, then completed, then stored track counts, so
                // the resource's placeholders must follow that order.
                Text(stringResource(R.string.inspector_content_tracks, item.state.toString(), item.completedTracks, item.storedTracks))
            }
        }
    }
}
