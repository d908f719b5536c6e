package advertising

/**
 * Gives the data-preferences screens' navigation the pages about the ad provider and its
 * partners; the privacy screens build it with their kind.
 */
class AdvertisingPartnerInfoLinkProvider(val kind: Int)
