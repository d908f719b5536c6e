package app.search3

/** The search screen's content. */
typealias UiModeWithContent = PagingFuture

/** The search screen's content: loading, no results, or the overview's three sections. */
sealed class PagingFuture {
    open val isEmpty: Boolean get() = false
    open val isLoadingMore: Boolean get() = false
    /** Each section with the tab that lists all of it. */
    open val resultSets: List<Pair<FilterTab, ResultSet>> get() = emptyList()
    /** The rows of all sections, in order. */
    open val items: List<SearchResultItem> get() = resultSets.flatMap { it.second.items }

    object Loading : PagingFuture() {
        override val isLoadingMore: Boolean get() = true
    }

    object Empty : PagingFuture() {
        override val isEmpty: Boolean get() = true
    }

    /** The overview's sections: channels, shows and playlists, as the server orders them. */
    data class Loaded(val overview: ResultSet, val tvShows: ResultSet, val movies: ResultSet) : PagingFuture() {
        override val resultSets: List<Pair<FilterTab, ResultSet>>
            get() = listOf(SearchTab.CHANNELS to overview, SearchTab.SHOWS to tvShows, SearchTab.PLAYLISTS to movies)
    }
}

/** One section of results: its first rows and how many results it has in all. */
data class ResultSet(val items: List<SearchResultItem>, val total: Int)

/** The one-shot errors of the search screen. */
enum class SearchError { FAILED_TO_SEARCH }
