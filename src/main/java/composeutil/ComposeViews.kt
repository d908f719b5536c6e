package composeutil

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment

/** A ComposeView on this fragment's context that shows [content] (the view of a Compose screen). */
fun Fragment.composeFragmentView(content: @Composable () -> Unit): ComposeView =
    ComposeView(requireContext()).apply { setComposeContent(content) }

/** Shows [content] in this view; the composition is disposed when the view's lifecycle owner is destroyed. */
fun ComposeView.setComposeContent(content: @Composable () -> Unit) {
    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    setContent(content)
}
