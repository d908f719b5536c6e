package app.player

import android.os.Bundle
import com.obrezo.jr.R
import h9.a0_2

data class ActionGlobalContact(val subject: String?, val launchEmail: Boolean) :
    a0_2 {
    /**
     * Both values are stored as given under "subject" and "launchEmail"; a null subject is stored
     * as null.
     */
    override fun a(): Bundle {
        val result = Bundle()
        result.putString("subject", this.subject)
        result.putBoolean("launchEmail", this.launchEmail)
        return result
    }

    override fun b(): Int {
        return R.id.action_global_contact
    }
}
