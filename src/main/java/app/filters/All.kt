package app.filters

/**
 * List context: Every channel.
 */
object All : ListContext {
    override val description: String = "All"

    override fun toString(): String = description
}
