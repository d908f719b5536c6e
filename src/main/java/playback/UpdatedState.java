/*
 * A TimedState that keeps its position and its length twice: as raw milliseconds and as Joda
 * Durations built from those milliseconds. equals, hashCode and toString use only the two
 * millisecond fields.
 */
package playback;

import org.joda.time.Duration;

public final class UpdatedState
extends TimedState {
    public final long timeMs;
    public final long durationMs;

    public UpdatedState(long timeMs, long durationMs)
    {
        super(new Duration(timeMs), new Duration(durationMs));
        this.timeMs = timeMs;
        this.durationMs = durationMs;
    }

    @Override
    public final boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        }
        if (!(other instanceof UpdatedState))
        {
            return false;
        }
        UpdatedState updatedState = (UpdatedState)other;
        if (timeMs != updatedState.timeMs)
        {
            return false;
        }
        return durationMs == updatedState.durationMs;
    }

    @Override
    public final int hashCode()
    {
        int result = Long.hashCode(timeMs);
        // This uses the usual multiplier of 31. For example, timeMs 1 and durationMs 2 give 2 + 31
        // * 1 = 33.
        return Long.hashCode(durationMs) + 31 * result;
    }

    @Override
    public final String toString()
    {
        // Produces text such as Updated(timeMs=1000, durationMs=5000).
        StringBuilder stringBuilder = new StringBuilder("Updated(timeMs=").append(timeMs).append(", durationMs=");
        return stringBuilder.append(durationMs).append(")").toString();
    }
}
