package app.banner

import app.billing.BannerManager

/** Observes the upsell banner that [repository] holds. */
class ObserveOnBannerUpdateUseCase(val repository: BannerManager)
