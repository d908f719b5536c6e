package listcontext

import app.filters.ListContext

/** List context: the channels of a filter that a channel page names by its key. */
object FilterListContext : ListContext {
    override val description: String = "Filter"

    override fun toString(): String = description
}
