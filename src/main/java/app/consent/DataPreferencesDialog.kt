package app.consent

import app.user.UserContextBase

/** The app's own dialog where the user sets the data preferences. */
interface DataPreferencesDialog {
    fun show(user: UserContextBase)
}
