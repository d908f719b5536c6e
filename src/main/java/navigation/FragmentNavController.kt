package navigation

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

/** The nav controller of the nav host that shows this fragment. */
val Fragment.navController: NavController
    get() = NavHostFragment.findNavController(this)
