package app.artwork

/**
 * Shallow content addressed by a single key, such as a playlist slug.
 */
sealed interface KeyedContent : ShallowContent
