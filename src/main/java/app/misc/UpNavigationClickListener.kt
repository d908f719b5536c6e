package app.misc

import android.view.View
import com.obrezo.app.ui.MainActivity

/** The toolbar's navigation button while the drawer indicator is off: navigates up. */
class UpNavigationClickListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onSupportNavigateUp()
    }
}
