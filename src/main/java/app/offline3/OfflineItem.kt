package app.offline3

/**
 * A channel or playlist on the offline mode screen, with whether it can be played now and the
 * state icons it shows.
 */
interface OfflineItem {
    val content: Any
    val enabled: Boolean
    val stateIcons: LinkedHashSet<*>
    val id: Long
    val title: String
}
