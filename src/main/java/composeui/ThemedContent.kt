package composeui

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import composeutil.setComposeContent

/** Shows [content] in [view] under the app's Material theme. */
fun setThemedContent(view: ComposeView, content: @Composable () -> Unit) {
    view.setComposeContent { MaterialTheme { content() } }
}
