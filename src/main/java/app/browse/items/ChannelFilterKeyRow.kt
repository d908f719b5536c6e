package app.browse.items

/**
 * One row of the curator detail list: its header, a playlist, or the loading row.
 */
abstract class ChannelFilterKeyRow
