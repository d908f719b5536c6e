/*
 * A tab with its selected flag, as built by setTab.
 */
package app.search3

data class TabItem(val tabType: SearchTab, val selected: Boolean) {
    val isSelected: Boolean get() = selected
    val tab: FilterTab? get() = tabType
}
