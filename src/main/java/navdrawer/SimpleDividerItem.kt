package navdrawer

/**
 * A plain divider row.
 */
object SimpleDividerItem : NavListItem
