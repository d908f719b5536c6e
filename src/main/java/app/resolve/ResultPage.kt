package app.resolve

/**
 * Paginated result container.
 *
 * @property page Current page number
 * @property totalPages Total number of pages
 * @property recordsPerPage Records per page
 * @property totalRecords Total number of records
 * @property results Result data
 *
 * @see isLastPage
 */
data class ResultPage<out T>(
    val page: Long?,
    val totalPages: Long?,
    val recordsPerPage: Long?,
    val totalRecords: Long?,
    val results: T
) {
    /**
     * True if current page equals total pages.
     */
    val isLastPage: Boolean = page != null && page == totalPages
}
