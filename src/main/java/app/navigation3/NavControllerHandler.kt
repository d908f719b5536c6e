package app.navigation3

import androidx.navigation.NavController

/** Goes back one screen on [navController] (MainActivity's navigation, kind 1). */
class NavControllerHandler(private val navController: NavController, private val kind: Int) : () -> Unit {
    override fun invoke() {
        navController.navigateUp()
    }
}
