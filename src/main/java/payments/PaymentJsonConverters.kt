package payments

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

object PaymentJsonConverters {
    /**
     * Converts the payment DTOs (Kotlin classes) and the other Kotlin types; no generated adapters
     * are built here, so the adapters come from Kotlin reflection.
     */
    val factory: JsonAdapter.Factory = KotlinJsonAdapterFactory()
}
