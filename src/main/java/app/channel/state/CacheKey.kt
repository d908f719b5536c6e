package app.channel.state

/**
 * A key under which content is cached.
 */
sealed interface CacheKey : ArtworkTarget
