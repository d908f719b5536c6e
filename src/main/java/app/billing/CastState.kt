package app.billing

/** The state of a store purchase. */
enum class CastState {
    Pending,
    Completed,
}
