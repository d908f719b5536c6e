package closebanner

import billing.ClosableBannerManager

/** Closes the upsell banner that the banner manager holds. */
class CloseBannerUseCase(val bannerRepository: ClosableBannerManager)
