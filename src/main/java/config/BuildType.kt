package config

/**
 * The kind of build the app runs as; the graph hands out RELEASE. The bindings map on the ordinal:
 * RELEASE (0) picks the production settings.
 */
enum class BuildType {
    RELEASE,
    DEBUG,
}
