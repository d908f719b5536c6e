package navigation

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.obrezo.jr.R

/** The nav controller of the nav host that shows this fragment. */
val Fragment.navController: NavController
    get() = NavHostFragment.findNavController(this)

/**
 * The nav controller of the activity's nav host, for screens that stand outside it (the player
 * panel's fragments): [Fragment.navController] finds none there.
 */
fun navController(fragment: Fragment): NavController =
    (fragment.requireActivity().supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController
