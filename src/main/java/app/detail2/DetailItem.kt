package app.detail2

/**
 * One row of the offline content detail list; [type] picks its view.
 */
abstract class DetailItem(val type: DetailItemType)
