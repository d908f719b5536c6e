/*
 * Row kinds of the offline content detail list, one per view.
 */
package app.detail2

enum class DetailItemType {
    DETAIL_TOP,
    DETAIL_DATA_HEADING,
    DETAIL_DATA_ROW,
    CONTENT,
    TRACK,
}
