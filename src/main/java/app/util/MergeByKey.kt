package app.util

import app.offline.cleanup.SimpleContentIdWithSyncState

/**
 * The [items] whose [key] matches the content id of an [offline] entry, in the order of [items].
 */
fun <T> mergeByKey(items: List<T>, offline: List<SimpleContentIdWithSyncState>, key: (T) -> Long): List<T> {
    val ids = offline.mapTo(HashSet()) { it.contentId.id }
    return items.filter { ids.contains(key(it)) }
}
