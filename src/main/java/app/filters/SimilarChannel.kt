package app.filters

/**
 * A channel named as similar to another, by id only.
 */
data class SimilarChannel(val id: Long)
