package app.artwork

/**
 * Content known by its numeric id.
 */
interface ContentId {
    val id: Long
}
