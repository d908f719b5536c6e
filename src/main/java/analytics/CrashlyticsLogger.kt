/*
 * Reports throwables to Firebase Crashlytics, skipping networking errors raised in offline mode.
 * Caller parameters plus an optional Origin entry are logged, set as custom keys for that one
 * report, then blanked. The companion resolves the Crashlytics component from the default
 * FirebaseApp and offers an origin-only entry point.
 */
package analytics

import app.log.TaggedLogger
import com.obrezo.framework.networking.errors.NetworkingBlockedInOfflineModeException
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics

class CrashlyticsLogger {
    val logger = TaggedLogger("FirebaseCrashlytics")

    companion object {
        // Throws if the default FirebaseApp has no Crashlytics component; each call looks it up
        // anew.
        fun getCrashlytics(): FirebaseCrashlytics {
            return FirebaseApp.getInstance().get(FirebaseCrashlytics::class.java)
                ?: throw NullPointerException("FirebaseCrashlytics component is not present.")
        }

        fun recordErrorWithOrigin(crashlyticsLogger: CrashlyticsLogger, throwable: Throwable, origin: String?) {
            crashlyticsLogger.recordException(throwable, emptyMap(), origin)
        }
    }

    fun recordException(throwable: Throwable, params: Map<String, String>, origin: String?) {
        if (throwable is NetworkingBlockedInOfflineModeException) {
            logger.verbose("Not logging error $throwable")
            return
        }

        // An Origin key overrides a caller key of the same name, because the right-hand map wins
        // in plus.
        val originParams = origin?.let { mapOf("Origin" to it) } ?: emptyMap()
        val allParams = params + originParams

        val paramsJoined =
            allParams.let { if (it.isEmpty()) "none" else it.entries.joinToString("") { "\n${it.key} = ${it.value}" } }

        logger.debug("Tracking error: $throwable Properties: $paramsJoined")

        allParams.forEach {
            getCrashlytics().setCustomKey(it.key, it.value)
        }

        getCrashlytics().recordException(throwable)

        // Clear the keys again so they don't stick to later reports
        allParams.forEach {
            getCrashlytics().setCustomKey(it.key, "")
        }
    }
}
