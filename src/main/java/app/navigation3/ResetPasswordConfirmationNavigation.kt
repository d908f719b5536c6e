/*
 * Binds the reset-password confirmation screen to its destination id,
 * R.id.resetPasswordConfirmationFragment.
 */
package app.navigation3

import app.main.ChannelFilterKeyRow
import app.navhost.NavigationRef
import app.ui.controller.ControllerBase
import com.obrezo.jr.R

class ResetPasswordConfirmationNavigation(val navController: NavigationRef) :
    ControllerBase(navController), ChannelFilterKeyRow {

    override val destinationId: Int
        get() = R.id.resetPasswordConfirmationFragment
}
