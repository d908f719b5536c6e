/*
 * Opens the privacy dialog from the privacy settings screen.
 */
package app.navigation3

import android.os.Bundle
import app.privacy.PrivacySettingsCallbacks
import app.user.UserContextBase
import com.obrezo.jr.R
import app.navhost.NavigationRef

internal class PrivacySettingsNavigation(
    private val navController: NavigationRef
) : BaseNavigation(navController), PrivacySettingsCallbacks {
    override val destinationId: Int = R.id.privacySettingsFragment

    override fun showPrivacyDialog(authContext: UserContextBase) {
        val bundle = Bundle()
        // This path always sends newUser as false, whatever user context is passed in.
        bundle.putBoolean("newUser", false)
        navController.navigate(R.id.privacyDialog, bundle, null)
    }
}
