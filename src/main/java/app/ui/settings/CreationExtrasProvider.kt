/*
 * Hands back, from a lazily resolved owner, either that owner's view model store or its default
 * creation extras, with kind picking which one.
 */
package app.ui.settings

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(val lazyOwner: kotlin.Lazy<*>, val kind: Int) :
  kotlin.jvm.internal.Lambda<Any?>(0), () -> Any? {
  override fun invoke(): Any? {
    when (kind) {
      // Only the even kinds 0 to 28 return the store; odd kinds, negatives and anything above 28
      // take the extras branch.
      0, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20, 22, 24, 26, 28 -> {
        val value = lazyOwner.value as ViewModelStoreOwner
        val store = value.viewModelStore
        return store
      }

      else -> {
        val value = lazyOwner.value as ViewModelStoreOwner
        val factoryOwner = value as? HasDefaultViewModelProviderFactory
        // Owners without defaults get the empty extras.
        val extras = factoryOwner?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        return extras
      }
    }
  }
}
