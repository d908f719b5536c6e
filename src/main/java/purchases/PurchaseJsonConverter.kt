package purchases

import com.squareup.moshi.Moshi

/**
 * The Moshi instance that reads and writes stored purchases.
 */
class PurchaseJsonConverter(val moshi: Moshi)
