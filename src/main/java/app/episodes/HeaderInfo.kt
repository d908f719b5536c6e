package app.episodes

data class HeaderInfo(
    val isFollowing: Boolean,
    val showDescriptionHtml: String?
) {
    // Header info is only built once loaded, so this is always true
    val isInfoLoaded: Boolean
        get() = true

    /**
     * Matches the generated equals: the constant isInfoLoaded adds the same term to every hash.
     */
    override fun hashCode(): Int {
        var result = isInfoLoaded.hashCode()
        result = result * 31 + isFollowing.hashCode()
        result = result * 31 + (showDescriptionHtml?.hashCode() ?: 0)
        return result
    }

    /**
     * Includes isInfoLoaded, which the generated toString would leave out.
     */
    override fun toString(): String =
        "HeaderInfo(isInfoLoaded=$isInfoLoaded, isFollowing=$isFollowing, showDescriptionHtml=$showDescriptionHtml)"
}
