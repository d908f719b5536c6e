/*
 * Chooses the view model factory for the privacy settings fragment: the lazily resolved owner's
 * default factory when it has one, else the fragment's own default. Both kind branches run
 * identical steps.
 */
package app.ui.settings

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class PrivacyViewModelStoreProvider(
  val fragment: PrivacySettingsFragment,
  val lazyOwner: kotlin.Lazy<*>,
  val kind: Int,
) : kotlin.jvm.internal.Lambda<ViewModelProvider.Factory>(0),
  () -> ViewModelProvider.Factory {
  override fun invoke(): ViewModelProvider.Factory {
    when (kind) {
      0 -> {
        // Reading value resolves the lazy owner on first call; a value that is not a
        // ViewModelStoreOwner throws here.
        val value = lazyOwner.value as ViewModelStoreOwner
        // The safe cast gives null for owners without defaults, which sends control to the
        // fallback below.
        val factoryOwner = value as? HasDefaultViewModelProviderFactory
        val ownerFactory = factoryOwner?.defaultViewModelProviderFactory
        if (ownerFactory != null) {
          return ownerFactory
        }
        // The owner offers no factory, so the fragment's own default is used.
        val fragmentFactory = fragment.defaultViewModelProviderFactory
        return fragmentFactory
      }

      else -> {
        val value = lazyOwner.value as ViewModelStoreOwner
        val factoryOwner = value as? HasDefaultViewModelProviderFactory
        val ownerFactory = factoryOwner?.defaultViewModelProviderFactory
        if (ownerFactory != null) {
          return ownerFactory
        }
        // The owner offers no factory, so the fragment's own default is used.
        val fragmentFactory = fragment.defaultViewModelProviderFactory
        return fragmentFactory
      }
    }
  }
}
