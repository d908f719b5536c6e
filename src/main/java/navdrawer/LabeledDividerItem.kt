package navdrawer

/**
 * A divider row with a label; every labeled divider shows the same label.
 */
class LabeledDividerItem : NavListItem
