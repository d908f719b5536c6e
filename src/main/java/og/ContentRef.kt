package og

/**
 * Content that states itself in one line for logs.
 */
interface ContentRef {
    val description: String
}
