package app.ui.settings

import android.view.View
import com.obrezo.app.ui.settings.MyAccountFragment
import androidx.navigation.fragment.NavHostFragment
import com.obrezo.jr.R
import org.joda.time.DateTime

class DevMenuLongClickListener(val state: DevMenuState) : View.OnLongClickListener, View.OnClickListener {

    /** The account screen makes it with itself as the state's fragment. */
    constructor(fragment: MyAccountFragment) : this(DevMenuState(fragment))

    /**
     * A click on the premium button counts towards the developer menu (the count starts over
     * after two seconds without a click) and opens the premium offer over the screen.
     */
    override fun onClick(view: View) {
        val now = DateTime.now().millis
        if (now - state.lastClickMillis > 2000L) {
            state.clickCount = 0
        }
        state.clickCount++
        state.lastClickMillis = now
        NavHostFragment.findNavController(state.fragment).navigate(R.id.action_global_premium)
    }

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
