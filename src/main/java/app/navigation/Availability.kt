package app.navigation

/**
 * Whether a drawer entry can be opened, is shown but closed off, or is left out.
 */
enum class Availability {
    AVAILABLE,
    UNAVAILABLE,
    HIDDEN
}
