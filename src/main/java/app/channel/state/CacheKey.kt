package app.channel.state

/**
 * A key under which content is cached.
 */
interface CacheKey
