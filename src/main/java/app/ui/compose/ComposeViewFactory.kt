package app.ui.compose

import android.view.View
import androidx.compose.runtime.Composable
import androidx.fragment.app.Fragment
import composeutil.composeFragmentView

/** Makes the view of a Compose screen: [content] on [fragment]'s context. */
object ComposeViewFactory {
    fun create(fragment: Fragment, content: @Composable () -> Unit): View = fragment.composeFragmentView(content)
}
