/*
 * Factory that the media-route framework calls for controller dialogs; it returns the recoloured
 * dialog above, themed with the AppCompat alert dialog style.
 */
package app.mediaroute

import android.content.Context
import com.obrezo.jr.R

class MediaRouteDialogFactory : androidx.mediarouter.app.MediaRouteDialogFactory() {
    override fun onCreateControllerDialog(context: Context): MediaRouteControllerDialog {
        return MediaRouteControllerDialog(context, R.style.Theme_AppCompat_Dialog_Alert)
    }
}
