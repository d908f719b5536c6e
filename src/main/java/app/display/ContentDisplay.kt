package app.display

/**
 * Content shown under a title.
 */
interface ContentDisplay {
    val title: String
}
