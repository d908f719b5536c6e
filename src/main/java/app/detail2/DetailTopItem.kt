/*
 * Tags one DetailItemEntry as a DETAIL_TOP detail item, with readable text output.
 */
package app.detail2

import ek.DetailItemEntry

data class DetailTopItem(val offlineContentEntry: DetailItemEntry) : DetailItem(DetailItemType.DETAIL_TOP) {
    override fun toString(): String = "DetailTop(offlineContentEntry=$offlineContentEntry)"
}
