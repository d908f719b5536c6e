/*
 * Predicate over destinations that returns true only when the destination descriptor's id is not a
 * key in the owner's idMap.
 */
package app.viewmodel

import navigation.Destination

class DestinationFilter(val owner: ModeMappings, kind: Int) : (Destination) -> Boolean {
    val kind: Int = kind
    override fun invoke(destination: Destination): Boolean = !when(kind) {
        0 -> owner.idMap.containsKey(destination.descriptor.id)
        else -> owner.idMap.containsKey(destination.descriptor.id)
    }
}
