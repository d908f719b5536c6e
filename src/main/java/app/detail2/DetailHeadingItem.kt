/*
 * A detail list heading holding one label, typed DETAIL_DATA_HEADING.
 */
package app.detail2

data class DetailHeadingItem(val label: String) : DetailItem(DetailItemType.DETAIL_DATA_HEADING) {
    override fun toString(): String = "DetailDataHeading(label=$label)"
}
