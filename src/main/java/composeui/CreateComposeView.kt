package composeui

import android.view.View
import androidx.compose.runtime.Composable
import androidx.fragment.app.Fragment
import composeutil.composeFragmentView

/** The view of a Compose screen: [content] on [fragment]'s context. */
fun createComposeView(fragment: Fragment, content: @Composable () -> Unit): View =
    fragment.composeFragmentView(content)
