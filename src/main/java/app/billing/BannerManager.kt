package app.billing

import app.membership.StorageHolder

/** Hides the upsell banners: the banner setting with the preferences store that keeps the member's choice. */
class BannerManager(
    val bannerConfig: BannerConfig,
    val bannerRepository: StorageHolder
)
