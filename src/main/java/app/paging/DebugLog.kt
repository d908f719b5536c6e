package app.paging

import android.util.Log

/**
 * Debug-level log lines under one tag.
 */
object DebugLog {
    private const val TAG = "DebugLog"

    fun log(message: String) {
        Log.d(TAG, message)
    }
}
