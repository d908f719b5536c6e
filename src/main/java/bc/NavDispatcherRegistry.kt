package bc

import androidx.navigation.NavController
import java.util.WeakHashMap

/** The navigation dispatcher of each live nav controller; writes go through [lock]. */
object NavDispatcherRegistry {
    @JvmField
    val lock = Any()

    @JvmField
    val dispatchers = WeakHashMap<NavController, NavigationDispatcher>()
}
