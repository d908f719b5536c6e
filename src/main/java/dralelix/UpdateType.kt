package dralelix

enum class UpdateType {
    ADD,
    DELETE,
    REMOVE
}
