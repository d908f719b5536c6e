package app.navigation3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.navigation.NavController
import app.webview.WebViewActivityArgs
import com.obrezo.app.ui.web.WebViewActivity

/**
 * Opens web pages: in the app's web view screen, or in another app that views the link. The
 * navigators that open pages implement it.
 */
interface WebLinks {
    companion object {
        /**
         * Opens [url] in the app's web view screen; with [backAlwaysCloses], back closes the screen
         * instead of going back a page.
         */
        @JvmStatic
        fun openUrl(context: Context, url: String, backAlwaysCloses: Boolean) {
            val intent = Intent(context, WebViewActivity::class.java)
                .putExtras(WebViewActivityArgs(url, backAlwaysCloses).toBundle())
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /** Opens [url] in the web view screen from the screen of [navController]. */
        @JvmStatic
        fun open(navController: NavController, url: String, backAlwaysCloses: Boolean) {
            openUrl(navController.context, url, backAlwaysCloses)
        }

        /** Opens [url] outside the app, in the app that views web links. */
        @JvmStatic
        fun openExternally(context: Context, url: String) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }
}

/** Opens [url] in the app's web view screen, where back goes back a page. */
fun openUrl(context: Context, url: String) = WebLinks.openUrl(context, url, false)
