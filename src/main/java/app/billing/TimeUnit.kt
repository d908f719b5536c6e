package app.billing

/** The unit of a product's billing interval. */
enum class TimeUnit {
    HOURS,
    DAYS,
    WEEKS,
    MONTHS,
    YEARS,
}
