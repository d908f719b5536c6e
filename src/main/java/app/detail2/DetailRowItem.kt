/*
 * A labelled integer detail row with an alternate-color flag, typed DETAIL_DATA_ROW.
 */
package app.detail2

data class DetailRowItem(
    val label: String,
    val value: Int,
    val altColor: Boolean
) : DetailItem(DetailItemType.DETAIL_DATA_ROW) {
    override fun toString(): String = "DetailDataRow(label=$label, value=$value, altColor=$altColor)"
}
