package app.channel.state

/**
 * Content that has artwork of a cacheable type, with extra image addresses by name.
 */
interface Playable {
    fun getType(): CacheableImageType

    fun getExtras(): Map<String, String>
}
