package app.browse.items

/** The curator's details are being loaded. */
object Loading : LegacyContinuation
