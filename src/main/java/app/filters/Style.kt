/*
 * Wraps a filter key, returned by key(), as a list context.
 */
package app.filters

data class Style(val filterKey: String) : ChannelFilterKey, ListContext {
    override fun key(): String {
        return filterKey
    }
}
