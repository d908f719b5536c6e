package errors

import analytics.CrashlyticsLogger
import android.content.Context

/** Reports a use case's error to the crash log, with the call's parameters and the use case's name as origin. */
class ErrorReporter(
    val context: Context,
    private val crashAnalytics: CrashlyticsLogger
) {
    fun report(error: Throwable, params: Map<String, String>, origin: String) =
        crashAnalytics.recordException(error, params, origin)

    fun report(error: Throwable, origin: String) = report(error, emptyMap(), origin)
}
