package app.billing

import app.membership.StorageHolder
import kotlinx.coroutines.flow.MutableStateFlow

/** Hides the upsell banners: the banner setting with the preferences store that keeps the member's choice. */
class BannerManager(
    val bannerConfig: BannerConfig,
    val bannerRepository: StorageHolder
) {
    /** The upsell banner shown; null while none is. */
    val banner: MutableStateFlow<ProductDetails?> = MutableStateFlow(null)
}
