package network

/**
 * How hard a network call is retried: the number of attempts, and the longest wait in seconds
 * between two of them.
 */
enum class Priority(val maxAttempts: Int, val maxDelaySeconds: Float) {
    TINY(1, 0f),
    SHORT(2, 3f),
    DEFAULT(3, 5f),
    LONG(5, 10f),
    VERY_LONG(8, 30f),
}
