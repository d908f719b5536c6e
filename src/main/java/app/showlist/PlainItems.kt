/*
 * Holds a list of items with no paging flag; it is equal to another PlainItems only when the lists
 * match element by element.
 */
package app.showlist

class PlainItems(
    val items: ArrayList<Any>
) : EpisodesViewModel {

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is PlainItems -> false
            items != other.items -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        return items.hashCode()
    }

    override fun toString(): String {
        return "Data(items=$items)"
    }
}
