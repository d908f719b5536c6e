/*
 * Tags one DetailItemEntry as a CONTENT detail item, with readable text output.
 */
package app.detail2

import ek.DetailItemEntry

data class DetailContentItem(val offlineContentEntry: DetailItemEntry) : DetailItem(DetailItemType.CONTENT) {
    override fun toString(): String = "Content(offlineContentEntry=$offlineContentEntry)"
}
