// Stand-in for the Play Billing library's product details params (R8 name gb.e_2), built from its
// builder (ws.e2_2); billing is not served. Called members only.
package gb

import com.android.billingclient.api.ProductDetails

class e_2(builder: ws.e2_2) {
    /** The product. */
    @JvmField val a: ProductDetails = builder.a!!

    /** The offer token. */
    @JvmField val b: String? = builder.b
}
