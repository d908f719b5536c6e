/*
 * Models the idle performance state as a value whose instances all compare equal. INSTANCE is the
 * shared instance to use.
 */
package playback

/**
 * Stateless singleton state.
 */
class IdleState : PerformanceState {
    override val description: String
        get() = "PerformanceState.Idle"

    /**
     * Every IdleState compares equal, so hashCode returns one fixed constant.
     */
    override fun equals(other: Any?): Boolean
    {
        if (this === other)
        {
            return true
        }
        if (other !is IdleState)
        {
            return false
        }
        return true
    }

    override fun hashCode(): Int
    {
        return -923886830
    }

    override fun toString(): String
    {
        // This differs from description, which reads PerformanceState.Idle, so printing the object
        // directly shows only Idle.
        return "Idle"
    }

    companion object {
        @JvmField
        val INSTANCE: IdleState = IdleState()
    }
}
