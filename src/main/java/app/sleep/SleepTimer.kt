package app.sleep

import org.joda.time.Duration

/** The sleep timer's choices, in the order the player offers them; a zero duration turns it off. */
class SleepTimer(val values: List<Duration>)
