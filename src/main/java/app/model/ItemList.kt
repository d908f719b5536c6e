/*
 * Wraps a list as a value: two instances are equal when their lists hold equal elements in the
 * same order, and hashCode comes from the list alone.
 */
package app.model

class ItemList(
    val items: ArrayList<Any>
) : ChannelWithFilters() {

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is ItemList -> false
            items != other.items -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        return items.hashCode()
    }

    override fun toString(): String {
        return "Items(items=$items)"
    }
}
