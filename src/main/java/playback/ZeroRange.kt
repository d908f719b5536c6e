/*
 * A TimedState type with a shared ZERO instance whose elapsed and total durations are both zero.
 */
package playback

import org.joda.time.Duration

class ZeroRange(elapsed: Duration, total: Duration) : TimedState(elapsed, total) {
  companion object {
    val ZERO: ZeroRange = ZeroRange(Duration.ZERO, Duration.ZERO)
  }
}
