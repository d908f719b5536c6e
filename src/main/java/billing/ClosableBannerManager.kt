package billing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import premium.banner.UpsellBannerValue

/**
 * The upsell banner the screens may show, and whether the member closed it: once closed, the
 * banner flow reads null.
 */
class ClosableBannerManager(banner: Flow<UpsellBannerValue?>) {
    private val closed = MutableStateFlow(false)

    val closableBannerFlow: Flow<UpsellBannerValue?> =
        combine(banner, closed) { value, isClosed -> if (isClosed) null else value }

    suspend fun closeBanner() {
        closed.value = true
    }
}
