/*
 * Reads the channels navigator's arguments from a bundle. Each key is optional: filterKey falls
 * back to null and isPostPurchaseOpening to false.
 */
package app.channels2

import android.os.Bundle
import androidx.navigation.NavArgs

data class ChannelsNavigatorFragmentArgs(
  val filterKey: String?,
  val isPostPurchaseOpening: Boolean
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ChannelsNavigatorFragmentArgs {
      var filterKey: String? = null
      var isPostPurchaseOpening = false
      bundle.setClassLoader(ChannelsNavigatorFragmentArgs::class.java.classLoader)
      // A key that is present but holds null still gives a null filterKey.
      if (bundle.containsKey("filterKey")) {
        filterKey = bundle.getString("filterKey")
      }
      if (bundle.containsKey("isPostPurchaseOpening")) {
        isPostPurchaseOpening = bundle.getBoolean("isPostPurchaseOpening")
      }
      return ChannelsNavigatorFragmentArgs(filterKey, isPostPurchaseOpening)
    }
  }
}
