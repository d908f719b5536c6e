package app.artwork

/**
 * Content that names itself in one short label for logs.
 */
interface ContentState {
    val label: String

    fun contentId(): ContentId
}
