package app.paging

/** The children to measure for each page index. */
interface PageSource {
    fun getMeasurables(index: Int): List<Any?>
}
