package app.search3

/**
 * What the search screen shows: its filter tabs (null before any), the query and the content (null
 * before any search).
 */
data class ScreenUiState(val tabs: List<TabItem>?, val query: String, val content: UiModeWithContent?)
