package advertising

/**
 * The pages about the ad provider and its bidding partners, which the privacy screens open in the
 * browser; the privacy screens build it with their kind.
 */
class AdvertisingPartnerInfoLinkProvider(val kind: Int) {
    val adProviderInfoUrl = "https://www.google.com/intl/en/privacy.html"
    val partnersInfoUrl = "https://admob.google.com/home/bidding/bidding-partners/"
}
