package skip

/** The period a skip limit counts over; the expanded player names it when the skips run out. */
enum class SkipInterval {
    SECOND,
    MINUTE,
    HOUR,
    DAY,
    WEEK,
    MONTH,
    YEAR,
}
