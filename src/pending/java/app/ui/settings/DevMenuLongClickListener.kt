package app.ui.settings

import android.view.View
import com.obrezo.app.ui.settings.MyAccountFragment
import org.joda.time.DateTime

class DevMenuLongClickListener(val state: DevMenuState) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        val fragment = state.fragment as MyAccountFragment
        // A long click while the dev destination container shows hides it and does nothing else.
        if (fragment.binding.devDestinationContainer.visibility == View.VISIBLE) {
            fragment.binding.devDestinationContainer.visibility = View.GONE
            return true
        }

        // Clicks more than two seconds apart start the count over.
        if (DateTime.now().millis - state.lastClickMillis > 2000L) {
            state.clickCount = 0
        }
        if (state.clickCount == 3) {
            fragment.binding.devDestinationContainer.visibility = View.VISIBLE
        }
        state.clickCount = 0
        return true
    }
}
