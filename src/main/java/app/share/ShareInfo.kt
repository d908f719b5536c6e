package app.share

/**
 * The text a share hands to the chosen app; EmailShareInfo adds a subject line.
 */
sealed class ShareInfo {
    abstract val message: String

    fun text(): String = message
}
