package retry

/** What a retry loop does after a failure: try again while attempts remain, or stop. */
enum class RetryDecision {
    Retry,
    StopRetrying,
}
