package app.mediaroute

import android.content.Context
import androidx.mediarouter.app.s_2
import androidx.mediarouter.app.t_2
import com.obrezo.jr.R

class MediaRouteDialogFactory : t_2() {
    /**
     * Every controller dialog gets the app's colours on top of the AppCompat alert dialog theme.
     */
    override fun m0(context: Context): s_2 {
        return MediaRouteControllerDialog(context, R.style.Theme_AppCompat_Dialog_Alert)
    }
}
