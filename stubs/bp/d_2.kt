// Stand-in for the Play Billing library's billing flow params (R8 name bp.d_2), which
// PurchaseFlowLauncher fills field by field; billing is not served. Called members only.
package bp

class d_2 {
    /** Whether the first product's details name a package. */
    @JvmField var a: Boolean = false

    /** The subscription update params. */
    @JvmField var b: xv.d_2? = null

    /** The obfuscated account id. */
    @JvmField var c: String? = null

    /** The product details params. */
    @JvmField var d: List<gb.e_2?>? = null

    /** The (empty) list of old purchases. */
    @JvmField var e: ArrayList<Any?>? = null
}
