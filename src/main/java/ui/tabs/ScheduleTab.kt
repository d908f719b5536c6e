package ui.tabs

/**
 * The tabs of the shows schedule, in pager order.
 */
enum class ScheduleTab {
    ALL,
    STYLES,
    FOLLOWED
}
