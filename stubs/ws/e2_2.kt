// Stand-in for the Play Billing library's product details params builder (R8 name ws.e2_2), which
// PurchaseFlowLauncher fills field by field; billing is not served (see
// com/android/billingclient/api/BillingClient.kt). Called members only.
package ws

import com.android.billingclient.api.ProductDetails

class e2_2 {
    /** The product. */
    @JvmField var a: ProductDetails? = null

    /** The offer token. */
    @JvmField var b: String? = null
}
