package app.premium.banner

/**
 * Opens the premium screens from a premium banner.
 */
interface PremiumNavigator {
    fun showPremium()

    fun showPremiumOnlyAnnouncement(durationDays: Int)
}
