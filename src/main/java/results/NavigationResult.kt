package results

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.navigation.fragment.NavHostFragment

/** The key under which a screen hands a result back to the screen below it. */
const val NAVIGATION_RESULT_KEY = "navigationResult"

/**
 * The results handed back to [fragment]'s screen through its back-stack entry, or null when the
 * fragment has no entry on the nav controller's back stack.
 */
fun navigationResult(fragment: Fragment): LiveData<Any?>? =
    NavHostFragment.findNavController(fragment).currentBackStackEntry
        ?.savedStateHandle?.getLiveData<Any?>(NAVIGATION_RESULT_KEY)
