package premium.banner

/** Opens the premium screens offered from a screen's premium banner. */
interface ChannelWithFilters {
    fun navigateToPremium()

    fun showPremiumOnlyAnnouncement(totalOfflineContentSizeInMs: Int)
}
