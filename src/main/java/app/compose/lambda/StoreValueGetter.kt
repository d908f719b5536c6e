/*
 * Resolves a lazily held ViewModelStoreOwner on each call. It returns either that owner's
 * ViewModelStore or its default creation extras, depending on kind.
 */
package app.compose.lambda

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras.Empty as EmptyExtras
import kotlin.jvm.functions.Function0
import kotlin.Lazy

class StoreValueGetter(
    val source: Lazy<*>,
    val kind: Int
) : Function0<Any> {
    // Even kinds return the owner's store, all others its creation extras.
    override fun invoke(): Any {
        // Reading value runs the lazy initializer on first use. The cast throws if the result is
        // not a ViewModelStoreOwner.
        val owner = source.value as ViewModelStoreOwner
        return when (kind) {
            // Only the listed values select the store, so kinds of 30 or more and negative kinds
            // get extras. Owners without a default factory yield CreationExtras.Empty.
            0, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20, 22, 24, 26, 28 -> owner.viewModelStore
            else -> (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: EmptyExtras
        }
    }
}
