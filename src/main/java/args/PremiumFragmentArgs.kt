package args

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the premium screen: [requestData], a purchase request the screen was opened with
 * (null when it was opened without one), and the premium pass it was opened for.
 */
data class PremiumFragmentArgs(val requestData: String? = null, val premiumPassId: String? = null) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply {
        putString("requestData", requestData)
        putString("premiumPassId", premiumPassId)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PremiumFragmentArgs {
            bundle.classLoader = PremiumFragmentArgs::class.java.classLoader
            return PremiumFragmentArgs(bundle.getString("requestData"), bundle.getString("premiumPassId"))
        }
    }
}
