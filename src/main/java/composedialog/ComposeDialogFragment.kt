package composedialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.fragment.app.DialogFragment

/**
 * A dialog whose content is a ComposeView. Subclasses build the view in createComposeView, mostly
 * through buildComposeView, and finish setting the dialog up in setUpDialog, which runs each time
 * the view is created, once the dialog exists.
 */
abstract class ComposeDialogFragment : DialogFragment() {

    abstract fun createComposeView(): ComposeView

    open fun setUpDialog() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        createComposeView()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpDialog()
    }

    /** A ComposeView showing [content] on the dialog's surface, its corners rounded by [cornerRadius] dp. */
    fun buildComposeView(cornerRadius: Float = 8f, content: @Composable () -> Unit): ComposeView =
        ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                Surface(shape = RoundedCornerShape(cornerRadius.dp)) { content() }
            }
        }
}
