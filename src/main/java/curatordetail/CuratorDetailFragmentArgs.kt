/*
 * Carries the curator slug into the curator detail screen through a Bundle: toBundle stores it
 * under "curatorSlug", and fromBundle reads that key back.
 */
package curatordetail

import android.os.Bundle
import androidx.navigation.NavArgs

/** Arguments for opening a curator's detail screen: the curator's slug. */
class CuratorDetailFragmentArgs(val curatorSlug: String) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply { putString("curatorSlug", curatorSlug) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CuratorDetailFragmentArgs {
            bundle.classLoader = CuratorDetailFragmentArgs::class.java.classLoader
            // requireNotNull throws IllegalArgumentException with this message when the key is
            // absent or holds null.
            val curatorSlug = requireNotNull(bundle.getString("curatorSlug")) { "Argument \"curatorSlug\" is missing" }
            return CuratorDetailFragmentArgs(curatorSlug)
        }
    }
}
