/*
 * A Trigger holding one local date-time, printed as On(date=...).
 */
package app.schedule2

import org.joda.time.LocalDateTime

data class OnDate(
    val date: LocalDateTime,
) : Trigger() {
    override fun toString(): String = "On(date=$date)"
}
