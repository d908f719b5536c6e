package readiness

/**
 * Tells whether the app may ask the user for feedback now. The graph hands the feedback prompt
 * manager on under this type.
 */
interface ReadinessManager {
    suspend fun isReady(): Boolean
}
