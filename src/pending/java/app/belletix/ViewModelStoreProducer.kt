/*
 * Produces a ViewModelProvider.Factory on demand through a no-argument function, the form a lazy
 * view model delegate can call when it first needs a factory.
 */
package app.belletix

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.obrezo.app.ui.showBrowsing.mix.FullScreenFilteredShowsFragment

// Uses the owner's default factory, falling back to the fragment's own
class ViewModelStoreProducer(
        val fragment: FullScreenFilteredShowsFragment,
        val owner: Lazy<ViewModelStoreOwner>,
        val type: Int
) : () -> ViewModelProvider.Factory {

    /**
     * Both branches are identical, so type never changes the factory returned.
     */
    override fun invoke(): ViewModelProvider.Factory {
        when (type) {
            0 -> {
                // Reading owner.value resolves the Lazy at call time. An owner that lacks
                // HasDefaultViewModelProviderFactory, or whose default factory is null, falls
                // through to the fragment's factory.
                val factoryOwner = owner.value as? HasDefaultViewModelProviderFactory
                val factory = factoryOwner?.defaultViewModelProviderFactory
                if (factory != null) {
                    return factory
                }
                return fragment.defaultViewModelProviderFactory
            }
            else -> {
                val factoryOwner = owner.value as? HasDefaultViewModelProviderFactory
                val factory = factoryOwner?.defaultViewModelProviderFactory
                if (factory != null) {
                    return factory
                }
                return fragment.defaultViewModelProviderFactory
            }
        }
    }
}
