/*
 * Describes the navigation action from the premium plans screen to the payment failed screen,
 * passing the selected product. The Bundle from arguments holds the product under "product" and an
 * explicitly null "purchasesToProcess" entry, and actionId names the route. Two instances are
 * equal exactly when their products are equal.
 */
package app.premium.plans

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.obrezo.app.ui.premium.ProductDataParcelable
import com.obrezo.jr.R
import java.io.Serializable
import java.util.Arrays

class ActionPremiumPlansFragmentToPaymentFailedFragment(
  val product: ProductDataParcelable,
) : NavDirections {
  /**
   * Returns the destination-specific arguments associated with this [NavDirections].
   */
  override val arguments: Bundle
    get() {
      val result = Bundle()
      // The check is on the class, not the value, so a type implementing neither interface makes
      // every read of arguments throw.
      if (Parcelable::class.java.isAssignableFrom(ProductDataParcelable::class.java)) {
        result.putParcelable("product", this.product as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(ProductDataParcelable::class.java)) {
        result.putSerializable("product", this.product as Serializable)
      } else {
        throw UnsupportedOperationException(ProductDataParcelable::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      result.putParcelableArray("purchasesToProcess", null)
      return result
    }

  /**
   * Returns the action ID associated for this destination.
   */
  override val actionId: Int
    get() = R.id.action_premiumPlansFragment_to_paymentFailedFragment

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || other !is ActionPremiumPlansFragmentToPaymentFailedFragment) return false
    if (product != other.product) return false
    return true
  }

  override fun hashCode(): Int {
    // Only product contributes, matching equals; the fixed 0 keeps the result at 31 times the
    // product hash.
    var result = product.hashCode()
    // purchasesToProcess is always null for this action
    result = 31 * result + 0
    return result
  }

  override fun toString(): String {
    // Arrays.toString on a null array gives the text "null".
    return "ActionPremiumPlansFragmentToPaymentFailedFragment(product=$product, purchasesToProcess=${Arrays.toString(null as Array<Any?>?)})"
  }
}
