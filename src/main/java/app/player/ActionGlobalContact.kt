/*
 * Navigation action for the global contact destination. Each read of arguments builds a new Bundle
 * holding the nullable subject and the launchEmail flag.
 */
package app.player

import android.os.Bundle
import com.obrezo.jr.R
import androidx.navigation.NavDirections

data class ActionGlobalContact(val subject: String?, val launchEmail: Boolean) :
    NavDirections {
    override val arguments: Bundle get() {
        val result = Bundle()
        result.putString("subject", this.subject)
        result.putBoolean("launchEmail", this.launchEmail)
        return result
    }

    override val actionId: Int get() {
        return R.id.action_global_contact
    }
}
