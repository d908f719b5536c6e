/*
 * Returns, depending on kind, either the lazily resolved owner's ViewModelStore (even kinds 0 to
 * 28) or its default creation extras, falling back to empty extras when the owner lacks a default
 * factory.
 */
package app.callbacks

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras.Empty as EmptyExtras
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ViewModelAccessor(val lazy: Lazy<ViewModelStoreOwner?>, val kind: Int) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? = when (kind) {
        // The non-null assertion throws if the lazy resolves to null.
        0, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20, 22, 24, 26, 28 ->
            lazy.value!!.viewModelStore
        else ->
            (lazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: EmptyExtras
    }
}
