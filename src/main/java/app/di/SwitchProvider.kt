/*
 * Provides one of three objects from a shared source provider, chosen by the index fixed at
 * construction: 0 casts the value to ObreZoApplication, 1 to LoginFragment, and any other index to
 * SignupFragment. Each get() reads the source anew before returning the cast value.
 */
package app.di

import com.obrezo.app.ObreZoApplication
import com.obrezo.app.ui.auth.login.LoginFragment
import com.obrezo.app.ui.auth.signup.SignupFragment
import dagger.internal.Preconditions
import dagger.internal.Provider

// Returns the bound application or fragment instance selected by index
class SwitchProvider(
    val contextHolder: Provider<*>,
    val index: Int
) : Provider<Any> {

    /**
     * A null or wrongly typed value throws at the cast, and indexes such as 2 or -1 both take the
     * else branch.
     */
    override fun get(): Any {
        return when (index) {
            0 -> {
                val app = contextHolder.get() as ObreZoApplication
                Preconditions.checkNotNullFromProvides(app)
                app
            }
            1 -> {
                val fragment = contextHolder.get() as LoginFragment
                Preconditions.checkNotNullFromProvides(fragment)
                fragment
            }
            else -> {
                val fragment = contextHolder.get() as SignupFragment
                Preconditions.checkNotNullFromProvides(fragment)
                fragment
            }
        }
    }
}
