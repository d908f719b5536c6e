package app.privacy

import app.user.UserContextBase

/**
 * Opens the privacy dialog from the privacy settings screen.
 */
interface PrivacySettingsCallbacks {
    fun showPrivacyDialog(authContext: UserContextBase)
}
