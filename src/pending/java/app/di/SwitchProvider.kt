package app.di

import app.instance.ActivityContext
import com.obrezo.app.ObreZoApplication
import com.obrezo.app.ui.auth.login.LoginFragment
import com.obrezo.app.ui.auth.signup.SignupFragment
import app.util3.MiscUtils
import app.provider.Provider

// Returns the bound application or fragment instance selected by index
class SwitchProvider(
    val contextHolder: ActivityContext,
    val index: Int
) : Provider<Any> {

    /**
     * Index 0 yields the application, index 1 the login fragment, and any other value the signup
     * fragment. If the held instance is not that type, the cast throws ClassCastException.
     */
    override fun get(): Any {
        return when (index) {
            0 -> {
                val app = contextHolder.instance as ObreZoApplication
                MiscUtils.checkProvided(app)
                app
            }
            1 -> {
                val fragment = contextHolder.instance as LoginFragment
                MiscUtils.checkProvided(fragment)
                fragment
            }
            else -> {
                val fragment = contextHolder.instance as SignupFragment
                MiscUtils.checkProvided(fragment)
                fragment
            }
        }
    }
}
