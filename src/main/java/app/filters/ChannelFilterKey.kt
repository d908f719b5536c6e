/*
 * A contract for a channel filter that gives its string key.
 */
package app.filters

interface ChannelFilterKey {
    fun key(): String
}
