package navdrawer

/**
 * An entry of the navigation drawer list.
 */
interface NavListItem
