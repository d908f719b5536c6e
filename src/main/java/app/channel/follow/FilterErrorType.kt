package app.channel.follow

/** Why a channel page could not show its filter. */
enum class FilterErrorType {
    UNKNOWN_STYLE_FILTER,
}
