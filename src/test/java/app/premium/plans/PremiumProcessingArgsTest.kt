/*
 * Checks the premium processing screen's navigation arguments. The action from the premium screen
 * carries the product, which converts back to an equal ProductData with purchasesToProcess left
 * null. A bundle that lacks the purchases key is rejected by fromBundle.
 */
package app.premium.plans

import android.os.Bundle
import app.billing.GooglePlayProduct
import app.billing.Product
import app.billing.ProductData
import app.billing.TimeUnit
import com.obrezo.app.ui.premium.fromParcelable
import com.obrezo.app.ui.premium.toProductDataParcelable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PremiumProcessingArgsTest {
    /**
     * One fixed yearly product, compared for equality after the parcelable round trip.
     */
    private val productData = ProductData(
        Product("Yearly ({0})", true, TimeUnit.YEARS, 1),
        GooglePlayProduct("sku.year", "12.00", "subs", 12_000_000, "EUR", "Yearly", "A year", "P1Y", 7),
    )

    @Test
    fun premiumToProcessingActionHandsTheProductOn() {
        val action = ActionPremiumFragmentToPremiumProcessingFragment(productData.toProductDataParcelable())
        val args = PremiumProcessingFragmentArgs.fromBundle(action.arguments)
        assertEquals(productData, args.product.fromParcelable())
        assertNull(args.purchasesToProcess)
    }

    @Test(expected = IllegalArgumentException::class)
    fun argsWithoutPurchasesKeyAreRejected() {
        val bundle = Bundle().apply { putParcelable("product", productData.toProductDataParcelable()) }
        // Only "product" is put in the bundle. The purchases key is absent, not null, and that is
        // the case expected to throw IllegalArgumentException.
        PremiumProcessingFragmentArgs.fromBundle(bundle)
    }
}
