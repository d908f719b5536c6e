package app.util3

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import app.resolve.ResultPage
import composeutil.composeFragmentView
import retrofit2.Response

/** Moved out of the waiting MiscUtils.kt bag, where it stood as a top-level function; callers call it on MiscUtils. */
object MiscUtils {
    /**
     * A compose view for a fragment's screen, disposed with the fragment's view lifecycle. The
     * fragment must be attached (requireContext).
     */
    fun createComposeView(fragment: Fragment, content: @Composable () -> Unit): ComposeView =
        fragment.composeFragmentView(content)

    /**
     * A missing or non-numeric header gives null for that field. A null body throws
     * IllegalArgumentException.
     */
    fun <T> toResultPage(response: Response<T>): ResultPage<T> {
        val headers = response.headers()
        return ResultPage(
            headers["Paginate-Page"]?.toLongOrNull(),
            headers["Paginate-Pages"]?.toLongOrNull(),
            headers["Paginate-PerPage"]?.toLongOrNull(),
            headers["Paginate-Records"]?.toLongOrNull(),
            response.body() ?: throw IllegalArgumentException("Tried to .resultPageify an unsuccessful response")
        )
    }
}
