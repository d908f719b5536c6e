package app.search3

/**
 * Loaded search results of a filtered tab; inProgress is set while more pages can be loaded.
 */
data class UiModeError(val results: List<Any?>, val inProgress: Boolean, val isTv: Boolean) : PagingFuture() {
    /** A filtered tab's rows; a spinner row follows them while more pages can be loaded. */
    @Suppress("UNCHECKED_CAST")
    override val items: List<SearchResultItem> get() = results as List<SearchResultItem>
    override val isLoadingMore: Boolean get() = inProgress
}
