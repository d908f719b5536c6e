/*
 * Holds loaded items plus a flag saying whether another page may be requested. Equality and hash
 * cover both, so a change in the flag alone gives a different value.
 */
package app.showlist

class PaginatedItems(
    val items: ArrayList<Any>,
    val canPaginate: Boolean,
) : ChannelFilterKeyRow {

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is PaginatedItems -> false
            items != other.items -> false
            canPaginate != other.canPaginate -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        var result = items.hashCode()
        result = 31 * result + canPaginate.hashCode()
        return result
    }

    override fun toString(): String {
        return "Data(items=$items, canPaginate=$canPaginate)"
    }
}
