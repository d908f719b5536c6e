/*
 * Represents the idle performance state through one shared INSTANCE with no fields, equal to every
 * other IdleState by type alone.
 */
package playback;

/**
 * Stateless singleton state.
 */
public final class IdleState implements PerformanceState {
    public static final IdleState INSTANCE = new IdleState();

    @Override
    public final String getDescription() {
        return "PerformanceState.Idle";
    }

    /**
     * Every IdleState compares equal, so hashCode returns one fixed constant.
     */
    @Override
    public final boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        }
        // A null argument fails instanceof and yields false; other IdleState objects pass even if
        // they are not INSTANCE.
        if (!(other instanceof IdleState))
        {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode()
    {
        return -923886830;
    }

    @Override
    public final String toString()
    {
        return "Idle";
    }
}
