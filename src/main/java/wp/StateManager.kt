package wp

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import app.ui.insets.InsetSizes
import com.obrezo.app.ui.MainActivity

/**
 * The sizes the screen's content keeps clear of (navigation bar, player) as MainActivity measures
 * them; null for a fragment that MainActivity does not host.
 */
fun getStateManager(fragment: Fragment): LiveData<InsetSizes>? = (fragment.activity as? MainActivity)?.contentInsetSizes
