package app.premium.plans

import android.os.Bundle
import androidx.navigation.NavDirections
import com.obrezo.app.ui.premium.ProductDataParcelable
import com.obrezo.app.ui.premium.PurchaseParcelable
import com.obrezo.jr.R

/**
 * From the premium screen to the premium processing screen, with the product to buy and the purchases to
 * process (null: none), under PremiumProcessingFragmentArgs' keys.
 */
class PremiumDirections(
  val product: ProductDataParcelable,
  val purchasesToProcess: Array<PurchaseParcelable>?,
) : NavDirections {
  override val arguments: Bundle
    get() = Bundle().apply {
      putParcelable("product", product)
      putParcelableArray("purchasesToProcess", purchasesToProcess)
    }

  override val actionId: Int
    get() = R.id.action_premiumFragment_to_premiumProcessingFragment
}
