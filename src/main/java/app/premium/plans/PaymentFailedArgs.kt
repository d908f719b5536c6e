package app.premium.plans

import android.os.Bundle
import androidx.navigation.NavArgs
import com.obrezo.app.ui.premium.ProductDataParcelable
import com.obrezo.app.ui.premium.PurchaseParcelable

/**
 * The payment-failed screen's arguments, as PremiumProcessingToPaymentFailedArgs packs them: the
 * product whose purchase failed and the purchases still to process.
 */
class PaymentFailedArgs(
  val product: ProductDataParcelable,
  val purchasesToProcess: Array<PurchaseParcelable>?,
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PaymentFailedArgs {
      bundle.setClassLoader(PaymentFailedArgs::class.java.classLoader)
      val product = bundle.getParcelable<ProductDataParcelable>("product")
        ?: throw IllegalArgumentException("Required argument \"product\" is missing or null.")
      val purchases = bundle.getParcelableArray("purchasesToProcess")?.map { it as PurchaseParcelable }?.toTypedArray()
      return PaymentFailedArgs(product, purchases)
    }
  }
}
