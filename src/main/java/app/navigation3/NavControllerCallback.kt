package app.navigation3

import androidx.navigation.NavController

/** Opens the destination with the given id on [navController] (MainActivity's navigation, kind 0). */
class NavControllerCallback(private val navController: NavController, private val kind: Int) : (Int) -> Unit {
    override fun invoke(destinationId: Int) {
        navController.navigate(destinationId)
    }
}
