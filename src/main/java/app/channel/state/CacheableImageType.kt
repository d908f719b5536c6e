/*
 * Kinds of content whose artwork is cached; an image batch pairs one with an ArtworkSize.
 */
package app.channel.state

enum class CacheableImageType {
    CHANNEL,
    PLAYLIST,
    OFFLINE_TRACK,
    TRACK,
}
