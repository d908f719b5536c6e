package premium.banner

/** Opens the premium screens from a premium upsell banner. */
interface PremiumUpsellNavigation {
    fun openPremiumPassScreen(premiumPassId: String)

    fun openPremiumScreen()
}
