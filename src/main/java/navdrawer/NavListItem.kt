package navdrawer

/**
 * An entry of the navigation drawer list.
 */
sealed interface NavListItem
