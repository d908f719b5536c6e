/*
 * Holds and parses the arguments of the premium processing screen. fromBundle rebuilds it from a
 * Bundle: it requires both keys to exist, rejects a null product, accepts a null purchase array,
 * and copies any array into a typed one. Equality, hashing and toString use both fields.
 */
package app.premium.plans

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.obrezo.app.ui.premium.ProductDataParcelable
import com.obrezo.app.ui.premium.PurchaseParcelable
import java.io.Serializable
import java.util.Arrays

class PremiumProcessingFragmentArgs(
  public val product: ProductDataParcelable,
  public val purchasesToProcess: Array<PurchaseParcelable>?,
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): PremiumProcessingFragmentArgs {
      var __product : ProductDataParcelable?
      bundle.setClassLoader(PremiumProcessingFragmentArgs::class.java.classLoader)
      if (bundle.containsKey("product")) {
        if (Parcelable::class.java.isAssignableFrom(ProductDataParcelable::class.java) ||
            Serializable::class.java.isAssignableFrom(ProductDataParcelable::class.java)) {
          // A present key with a null value is still rejected, so product is never null
          // afterwards.
          __product = bundle.get("product") as ProductDataParcelable?
          if (__product == null) {
            throw IllegalArgumentException("Argument \"product\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw UnsupportedOperationException(ProductDataParcelable::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"product\" is missing and does not have an android:defaultValue")
      }
      // The key must exist but its value may be null; the action classes above each store null
      // here.
      if (bundle.containsKey("purchasesToProcess")) {
        val parcelables = bundle.getParcelableArray("purchasesToProcess")
        val __purchasesToProcess: Array<PurchaseParcelable>?
        if (parcelables != null) {
          // Each element is cast while copying, so two parcelables give a two-element array; an
          // element of another type throws ClassCastException.
          __purchasesToProcess = Array<PurchaseParcelable>(parcelables.size) { parcelables[it] as PurchaseParcelable }
        } else {
          __purchasesToProcess = null
        }
        return PremiumProcessingFragmentArgs(__product, __purchasesToProcess)
      } else {
        throw IllegalArgumentException("Required argument \"purchasesToProcess\" is missing and does not have an android:defaultValue")
      }
    }
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PremiumProcessingFragmentArgs) return false

    if (product != other.product) return false
    if (purchasesToProcess != other.purchasesToProcess) return false

    return true
  }

  override fun hashCode(): Int {
    var result = product.hashCode()
    // contentHashCode of a null array is 0, so product hash h with no purchases gives 31 * h.
    result = 31 * result + purchasesToProcess.contentHashCode()
    return result
  }

  override fun toString(): String {
    return "PremiumProcessingFragmentArgs(product=$product, purchasesToProcess=${Arrays.toString(purchasesToProcess)})"
  }
}
