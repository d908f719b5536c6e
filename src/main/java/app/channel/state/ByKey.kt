/*
 * Cache key and artwork target whose equality and hash depend only on its string key.
 */
package app.channel.state

data class ByKey(val key: String) : CacheKey, ArtworkTarget {
  override fun toString(): String {
    return "ByKey(key=${this.key})"
  }

  override fun hashCode(): Int {
    return this.key.hashCode()
  }
}
