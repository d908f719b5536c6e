/*
 * Carries a product and an optional array of purchases to the payment-failed destination as a
 * navigation action. Each read of arguments builds a new Bundle under the keys product and
 * purchasesToProcess, and actionId returns that action's navigation resource id. toString prints
 * the array's elements through Arrays.toString, and hashCode mixes the product's hash with the
 * array's content hash.
 */
package app.premium.plans

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections

import com.obrezo.app.ui.premium.ProductDataParcelable
import com.obrezo.app.ui.premium.PurchaseParcelable
import com.obrezo.jr.R

import java.io.Serializable
import java.util.Arrays

/**
 * Navigation arguments for the action to the payment-failed destination; arguments packs them
 * into a Bundle and actionId is that action's id.
 */
public class PremiumProcessingToPaymentFailedArgs(
  public val product: ProductDataParcelable,
  public val purchasesToProcess: Array<PurchaseParcelable>?,
) : NavDirections {
  @Suppress("CAST_NEVER_SUCCEEDS")
  public override val arguments: Bundle get() {
    val result = Bundle()
    // The check is made on the declared class, not on the instance, so every call takes the same
    // branch. Parcelable is tried first, so a type that implements both interfaces is stored as
    // Parcelable.
    if (Parcelable::class.java.isAssignableFrom(ProductDataParcelable::class.java)) {
      result.putParcelable("product", this.product as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ProductDataParcelable::class.java)) {
      result.putSerializable("product", this.product as Serializable)
    } else {
      // If reached, this throws when arguments is read, not when the object is constructed.
      throw UnsupportedOperationException(ProductDataParcelable::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
    }
    // A null array is stored under its key as a null entry rather than being left out.
    result.putParcelableArray("purchasesToProcess", this.purchasesToProcess)
    return result
  }

  public override val actionId: Int get() = R.id.action_premiumProcessingFragment_to_paymentFailedFragment

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PremiumProcessingToPaymentFailedArgs) return false
    if (this.product != other.product) return false
    if (this.purchasesToProcess != other.purchasesToProcess) return false
    return true
  }

  public override fun hashCode(): Int {
    var result = product.hashCode()
    // For example, a product hash of 7 and a null array give 31 * 7 + 0 = 217.
    result = 31 * result + (purchasesToProcess?.contentHashCode() ?: 0)
    return result
  }

  public override fun toString(): String =
      "ActionPremiumProcessingFragmentToPaymentFailedFragment(product=" + product + ", purchasesToProcess=" + Arrays.toString(purchasesToProcess) + ")"
}
