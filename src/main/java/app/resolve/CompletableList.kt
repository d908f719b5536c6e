package app.resolve

/**
 * List wrapper with completion flag.
 *
 * @property items List of items
 * @property isComplete Whether list is fully loaded
 */
data class CompletableList(
    val items: List<Any?>,
    val isComplete: Boolean
)
