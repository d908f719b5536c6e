/*
 * Draws one of two kinds of detail section, chosen by the integer type. With type 0, item and
 * cancel are read as a playlist and its button data, and fetch chooses which of two header
 * composables gets them. With any other type they are read as two strings and shown as a label and
 * value row, where fetch switches on the alternate background. The casts use as, so passing a type
 * with arguments of the wrong classes throws ClassCastException during composition.
 */
package app.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import app.playlists.Playlist
import fd.DetailSliceText
import fd.ThemeColor
import app.ui.components.WingedPlayButtonWithExtraActionsData

class SectionContent(
    val type: Int,
    val item: Any,
    val cancel: Any,
    val fetch: Boolean
) {
    @Composable
    operator fun invoke(scope: Any) {
        // Only 0 is matched, so 1, 2 or a negative value all take the row branch.
        when (type) {
            0 -> {
                val playlistUi = item as Playlist
                val buttonsData = cancel as WingedPlayButtonWithExtraActionsData
                if (fetch) {
                    recentlyPlayedHeader(playlistUi, buttonsData)
                } else {
                    playlistDetailScreen(playlistUi, buttonsData)
                }
            }
            else -> {
                val label = item as String
                val value = cancel as String
                // Alternate rows get the alternate background colour
                val backgroundColor = if (fetch) ThemeColor.ALT_BACKGROUND.toColor() else Color.Transparent
                // SpaceEvenly leaves equal gaps around both texts, and the row gets 8 dp of
                // padding above and below inside its background.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(backgroundColor, RectangleShape)
                        .padding(top = 8.dp, bottom = 8.dp),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    DetailSliceText(label, null)
                    DetailSliceText(value, null)
                }
            }
        }
    }
}
