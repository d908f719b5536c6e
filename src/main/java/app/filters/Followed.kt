package app.filters

/**
 * List context: The channels the listener follows.
 */
object Followed : ListContext {
    override val description: String = "Followed"

    override fun toString(): String = description
}
