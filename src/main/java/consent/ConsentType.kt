package consent

/**
 * The data-preference toggles, in the order DataPreferencesBaseViewModel.updateToggle reads by
 * ordinal: newsletters, marketing and promotions, personalized ads.
 */
enum class ConsentType {
    NEWSLETTERS,
    MARKETING_AND_PROMOTIONS,
    PERSONALIZE_ADS,
}
