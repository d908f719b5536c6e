package app.filters

/**
 * List context: recently played channels.
 */
object Recent : ListContext {
    override val description: String = "Recent"

    override fun toString(): String = description
}
