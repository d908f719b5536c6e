package app.filters

/**
 * List context: The most played channels.
 */
object Popular : ListContext {
    override val description: String = "Popular"

    override fun toString(): String = description
}
