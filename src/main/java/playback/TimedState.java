/*
 * Abstract base class holding two Joda Durations, elapsed and total. Both are fixed at
 * construction for subclasses.
 */
package playback;

import org.joda.time.Duration;

public abstract class TimedState
{

    public final Duration elapsed;

    public final Duration total;

    public TimedState(Duration elapsed, Duration total)
    {
        this.elapsed = elapsed;
        this.total = total;
    }
}
