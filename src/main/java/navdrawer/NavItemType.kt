package navdrawer

/**
 * The row kinds of the navigation drawer list; the adapter uses the ordinal as the view type.
 */
enum class NavItemType {
    NAV_LINK,
    PREMIUM_NAV_LINK,
    LABELED_DIVIDER,
    SIMPLE_DIVIDER,
}
