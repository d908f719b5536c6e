package content

/**
 * Content with artwork addresses by image size (or by the size's name, as the track dialog keeps
 * them); null when it has none.
 */
interface ContentItem {
    val images: Map<*, String>?
}
