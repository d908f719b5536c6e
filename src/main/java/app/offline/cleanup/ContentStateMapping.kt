/*
 * Maps syncable content to per-id sync states: nothing at all when not allowed, otherwise playable
 * once the manager reports the item past its threshold, else enabled but not playable.
 */
package app.offline.cleanup

internal class ContentStateMapping(
    private val owner: OfflineContentManager,
) : suspend (List<SyncableContent>, Boolean) -> List<SimpleContentIdWithSyncState> {

    override suspend fun invoke(items: List<SyncableContent>, isAllowed: Boolean): List<SimpleContentIdWithSyncState> {
        if (!isAllowed) {
            return emptyList()
        }

        return items.map { content ->
            val state = if (owner.isPastThreshold(content)) PlayableState.INSTANCE else EnabledNotPlayableState.INSTANCE
            SimpleContentIdWithSyncState(content.contentId, state)
        }
    }
}
