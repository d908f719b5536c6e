package app.filters

/** The standard channel lists, by the key their filter carries (a style's key is none of them). */
enum class ChannelFilterOption(val key: String) {
    POPULAR("popular"),
    ALL("default"),
    FOLLOWED("followed"),
}
