package util

// Suspending predicate that matches values equal to t
class ContinuationSuspendWrapper(val t: Any?) : suspend (Any?) -> Boolean {
    /**
     * Uses equals, so null matches only when t is null.
     */
    override suspend fun invoke(value: Any?): Boolean {
        return value == t
    }
}
