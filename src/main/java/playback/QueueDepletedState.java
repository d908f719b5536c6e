/*
 * A stateless singleton MediaEvent that prints as QueueDepleted. Every QueueDepletedState is equal
 * to every other one.
 */
package playback;

public final class QueueDepletedState implements MediaEvent {
    public static final QueueDepletedState INSTANCE = new QueueDepletedState();

    @Override
    public final boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        }
        if (!(other instanceof QueueDepletedState))
        {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode()
    {
        // The hash is a constant because equals treats all instances as equal, so equal objects
        // must share one hash.
        return 1735102644;
    }

    @Override
    public final String toString()
    {
        return "QueueDepleted";
    }
}
