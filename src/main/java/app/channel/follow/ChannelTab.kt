/*
 * The channels navigator's tabs, which the home screen selects by lowercase name.
 */
package app.channel.follow

enum class ChannelTab {
    ALL,
    FOLLOWED,
    POPULAR,
    STYLES,
}
