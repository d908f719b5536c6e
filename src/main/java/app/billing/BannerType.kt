package app.billing

/** The settings states name the advertised offer by this name. */
typealias BannerType = ProductDetails
