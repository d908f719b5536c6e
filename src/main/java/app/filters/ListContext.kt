package app.filters

/**
 * The list a piece of content was picked from.
 */
interface ListContext {
    val description: String get() = toString()
}
