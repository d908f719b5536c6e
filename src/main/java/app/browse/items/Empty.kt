package app.browse.items

/** No curator was found, so nothing is shown. */
object Empty : LegacyContinuation
