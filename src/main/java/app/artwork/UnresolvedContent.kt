package app.artwork

/**
 * Content known only by an id, key or slug; it must be resolved into [Content] before it can play.
 */
sealed interface UnresolvedContent : ImageSource
