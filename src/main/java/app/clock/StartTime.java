package app.clock;

import org.joda.time.DateTime;

/**
 * Captured once, when this class is first used, not per call.
 */
public abstract class StartTime {
    public static final int ZERO = 0;
    // Wall-clock time in milliseconds when this class was initialised.
    public static final long startMillis = DateTime.now().getMillis();
}
