package consent

/**
 * Loading state of the data-preferences screen; it starts as LOADING.
 */
enum class LoadingState {
    LOADING,
}
