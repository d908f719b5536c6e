package app.match

/** One step of a source-info match path. */
data class MatchEntry(val index: Int, val sourceInfo: Any?, val child: Any?)
