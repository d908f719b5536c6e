package compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import app.util3.MiscUtils

/** The fragment's screen as a compose view (MiscUtils.createComposeView). */
fun Fragment.createComposeView(content: @Composable () -> Unit): ComposeView = MiscUtils.createComposeView(this, content)

/** The screen of [fragment] as a compose view that shows [content]. */
fun ComposeView(fragment: Fragment, content: @Composable () -> Unit): ComposeView = MiscUtils.createComposeView(fragment, content)
