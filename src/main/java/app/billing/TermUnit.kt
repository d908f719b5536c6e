package app.billing

/**
 * The unit of a subscription term as Play reports it; a plan's price is shown per unit.
 */
enum class TermUnit {
    Day,
    Week,
    Month,
    Year,
}
