package app.billing

/** The banner setting the build type picks (the graph builds 1 for the first build type, 0 for the second). */
class BannerConfig(val value: Int)
