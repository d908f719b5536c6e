package consent

/**
 * Loading state of the data-preferences screen; it starts as LOADING, and once preferences are
 * known it is COMPLETED when newsletters and marketing are both answered, else INCOMPLETE.
 */
enum class LoadingState {
    LOADING,
    COMPLETED,
    INCOMPLETE,
}
