package app.ordering

/**
 * The orders a member's followed items can be listed in.
 */
enum class ItemOrdering {
    NAME_ASC,
    NAME_DESC,
    CHANNEL_NAME_ASC,
    CHANNEL_NAME_DESC,
    FOLLOW_DATE,
    POPULARITY,
    LATEST,
}
