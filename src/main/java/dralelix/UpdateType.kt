package dralelix

/**
 * Whether a like is being added or deleted.
 */
enum class UpdateType {
    ADD,
    DELETE,
}
