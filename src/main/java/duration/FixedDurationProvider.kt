package duration

import org.joda.time.Duration

/** Hands out the same [duration] on every request. */
class FixedDurationProvider(val duration: Duration)
