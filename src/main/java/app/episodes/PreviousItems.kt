/*
 * Holds the episode entries shown so far and whether loading finished.
 */
package app.episodes

data class PreviousItems(
    val items: ArrayList<EpisodeInfo>,
    val allItemsLoaded: Boolean
)
