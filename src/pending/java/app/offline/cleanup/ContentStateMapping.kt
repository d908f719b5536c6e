package app.offline.cleanup

internal class ContentStateMapping(
    private val owner: OfflineContentManager,
) : suspend (List<SyncableContent>, Boolean) -> List<ContentWithState> {

    /**
     * When offline use is not allowed, no item gets a state. Otherwise an item is playable once it
     * is past its threshold.
     */
    override suspend fun invoke(items: List<SyncableContent>, isAllowed: Boolean): List<ContentWithState> {
        if (!isAllowed) {
            return emptyList()
        }

        return items.map { content ->
            val state = if (owner.isPastThreshold(content)) PlayableState else EnabledNotPlayableState
            ContentWithState(content.contentId, state)
        }
    }
}
