/*
 * Converts premium pass states to and from the transfer object, which carries a status word, start
 * and end date text and a day count. toDto gives each of the four pass kinds its status word and
 * sends dates only for active and expired passes. toPremiumPass parses the dates back and picks
 * the pass kind from the status word.
 */
package app.utils

import app.billing.ActivePass
import app.billing.ExpiredPass
import app.billing.PlaylistQuery
import app.billing.ReadyPass
import app.billing.UnavailablePass
import com.obrezo.framework.networking.dataTransferObjects.PremiumPassDto
import org.joda.time.DateTime
import org.joda.time.Days
import org.joda.time.base.AbstractDateTime

// Moved out of the R8-merged AppUtils bag (which waits in src/pending): the callers import these
// two as top-level functions of app.utils.

fun PlaylistQuery.toDto(): PremiumPassDto {
    // Any other pass kind throws here, so a new subtype needs its own status word.
    val status = when (this) {
        is ActivePass -> "active"
        is ExpiredPass -> "expired"
        is UnavailablePass -> "unavailable"
        is ReadyPass -> "ready"
        else -> throw NoWhenBranchMatchedException()
    }
    val start: AbstractDateTime? = when (this) {
        is ActivePass -> startDate
        is ExpiredPass -> startDate
        else -> null
    }
    val startText = start?.toString()
    val end: AbstractDateTime? = when (this) {
        is ActivePass -> endDate
        is ExpiredPass -> endDate
        else -> null
    }
    val endText = end?.toString()
    val days = totalDays()
    return PremiumPassDto(status, startText, endText, days)
}

fun PremiumPassDto.toPremiumPass(): PlaylistQuery {
    val startText = activatedAt
    val days = durationDays
    // A date that fails to parse becomes null rather than failing the whole conversion.
    val start: DateTime? = if (startText != null) {
        try {
            DateTime.parse(startText)
        } catch (e: Exception) {
            null
        }
    } else {
        null
    }
    val endText = expiresAt
    val end: DateTime? = if (endText != null) {
        try {
            DateTime.parse(endText)
        } catch (e: Exception) {
            null
        }
    } else {
        null
    }
    // Any status other than these three words yields an unavailable pass.
    return when (status) {
        "ready" -> ReadyPass(days)
        "expired" -> ExpiredPass(days, start, end)
        "active" -> {
            var activeStart: DateTime? = null
            try {
                activeStart = DateTime.parse(activatedAt)
            } catch (e: Exception) {
                // an unparseable start counts as the first day
            }
            val currentDay = if (activeStart != null) {
                // The current day counts from 1: activated on the 3rd and read on the 5th gives 1
                // + 2 = 3.
                1 + Days.daysBetween(activeStart.toLocalDate(), DateTime.now().toLocalDate()).days
            } else {
                1
            }
            ActivePass(days, currentDay, start, end)
        }
        else -> UnavailablePass(days)
    }
}
