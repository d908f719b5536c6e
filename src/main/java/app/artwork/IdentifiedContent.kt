package app.artwork

/**
 * Content that carries the id of what it plays.
 */
interface IdentifiedContent {
    val context: ContentId
}
