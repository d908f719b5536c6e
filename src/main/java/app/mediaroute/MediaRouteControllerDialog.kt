/*
 * Recolours the AndroidX media-route controller dialog after the base class has built its views.
 * Two container areas get the app background colour, and the positive button gets the app text
 * colour.
 */
package app.mediaroute

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import com.obrezo.jr.R

class MediaRouteControllerDialog(context: Context, theme: Int) : androidx.mediarouter.app.MediaRouteControllerDialog(context, theme) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each lookup uses ?. so a view missing from the base layout is skipped instead of
        // throwing.
        findViewById<View>(R.id.mr_dialog_area)
            ?.setBackgroundResource(R.color.di_media_route_controller_dialog__background)

        findViewById<View>(R.id.mr_media_main_control)
            ?.setBackgroundResource(R.color.di_media_route_controller_dialog__background)

        findViewById<Button>(android.R.id.button1)?.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.di_media_route_controller_dialog__button_text
            )
        )
    }
}
