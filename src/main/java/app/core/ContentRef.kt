package app.core

/**
 * Something that can describe itself in one line for the logs.
 */
interface ContentRef {
    val description: String
}
