/*
 * Routes several callback interfaces through one integer variant. evaluate maps a user context to
 * a navigation outcome, create builds objects from a dependency container, and then finishes a
 * Crashlytics report-enqueue task by logging and deleting the report file. Variants 8, 9 and 10
 * choose the guard rules and 12 and 24 to 28 choose the factory product; any other value takes the
 * last branch of each. The only shared state touched is the lazily created
 * VersionRegistry.instance. Companion helpers read and write a Configuration's color mode and
 * narrow untyped objects to platform types.
 */
package app.util

import android.content.res.Configuration
import android.media.MediaRoute2Info
import android.util.Log
import android.window.OnBackInvokedDispatcher
import androidx.lifecycle.b_2
import app.auth.UserContextLookup
import app.billing.PassState
import app.billing.PremiumPass
import app.billing.PremiumPassActivation
import app.crash.ReportSource
import app.di.InstanceFactory
import app.di.QualifiedKey
import app.logging.CrashlyticsLogger
import app.media.RangeCheck
import app.navigation.GuardResult
import app.navigation.NavigationGuard
import app.platform.VersionEntry
import app.platform.VersionPublisher
import app.platform.VersionRegistry
import app.reports.ReportResult
import app.tasks.Cancellable
import app.user.AuthenticatedUser
import app.user.ExpiredContext
import app.user.UnauthenticatedUser
import app.user.UserContext
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import java.io.File

/**
 * Shared implementation of several callbacks; [variant] selects the behaviour.
 */
class ReportCallback(@JvmField val variant: Int) : Continuation<Any?, Boolean>, Cancellable, RangeCheck,
    NavigationGuard, InstanceFactory {

    /**
     * The source is not stored; the instance takes variant 3, which falls into the else branch of
     * both evaluate and create.
     */
    constructor(source: ReportSource) : this(3)

    /**
     * With variant 8, an authenticated user whose pass is a PremiumPassActivation gets
     * REQUEST_PREMIUM_PASS_ACTIVATION, any other pass state gets CONFIRM, and a context with no
     * authenticated user is sent to the unauthenticated area.
     */
    override fun evaluate(userContext: UserContext): GuardResult {
        return when (variant) {
            8 -> {
                val authenticatedUser: AuthenticatedUser? = UserContextLookup.findAuthenticated(userContext)
                if (authenticatedUser != null) {
                    if (authenticatedUser.passState is PremiumPassActivation) GuardResult.REQUEST_PREMIUM_PASS_ACTIVATION
                    else GuardResult.CONFIRM
                } else {
                    GuardResult.GO_TO_UNAUTHENTICATED_AREA
                }
            }
            // Like variant 8, but a PremiumPass sends the user to premium. The activation check is
            // tested first, so it wins if a pass matches both types.
            9 -> {
                val authenticatedUser: AuthenticatedUser? = UserContextLookup.findAuthenticated(userContext)
                if (authenticatedUser != null) {
                    val passState: PassState = authenticatedUser.passState
                    when (passState) {
                        is PremiumPassActivation -> GuardResult.REQUEST_PREMIUM_PASS_ACTIVATION
                        is PremiumPass -> GuardResult.GO_TO_PREMIUM
                        else -> GuardResult.CONFIRM
                    }
                } else {
                    GuardResult.GO_TO_UNAUTHENTICATED_AREA
                }
            }
            // Variant 10 confirms only unauthenticated users. The default branch also confirms an
            // ExpiredContext and tests the unauthenticated case by equality instead of by type.
            10 -> if (userContext is UnauthenticatedUser) GuardResult.CONFIRM else GuardResult.GO_TO_AUTHENTICATED_AREA
            else -> if (userContext == UnauthenticatedUser || userContext is ExpiredContext) GuardResult.CONFIRM
            else GuardResult.GO_TO_AUTHENTICATED_AREA
        }
    }

    override fun create(container: b_2): Any {
        return when (variant) {
            12 -> {
                // Looks up the VersionEntry binding in the container, then pairs it with the
                // process-wide registry.
                val entries = container.e(QualifiedKey.of(VersionEntry::class.java))
                var registry = VersionRegistry.instance
                if (registry == null) {
                    // lazily create the shared registry, double-checked under the class lock
                    synchronized(VersionRegistry::class.java) {
                        // Reads the instance again under the lock, so two threads that both saw
                        // null outside still create only one registry.
                        registry = VersionRegistry.instance
                        if (registry == null) {
                            registry = VersionRegistry(0)
                            VersionRegistry.instance = registry
                        }
                    }
                }
                VersionPublisher(entries, registry)
            }
            // Variants 24 to 28 and any other value hand the container to a different
            // FirebaseSessionsRegistrar function.
            24 -> FirebaseSessionsRegistrar.f(container)
            25 -> FirebaseSessionsRegistrar.e(container)
            26 -> FirebaseSessionsRegistrar.d(container)
            27 -> FirebaseSessionsRegistrar.c(container)
            28 -> FirebaseSessionsRegistrar.a(container)
            else -> FirebaseSessionsRegistrar.b(container)
        }
    }

    override fun cancel() {}

    override fun matches(value1: Int, value2: Int, value3: Int, value4: Int, value5: Int): Boolean {
        return false
    }

    override fun then(task: Task<Any?>): Boolean {
        return if (task.isSuccessful) {
            // The cast throws ClassCastException if a successful task's result is not a
            // ReportResult.
            val result: ReportResult = task.result as ReportResult
            val crashlyticsLogger: CrashlyticsLogger = CrashlyticsLogger.instance
            crashlyticsLogger.log("Crashlytics report successfully enqueued to DataTransport: " + result.reportName)
            val reportFile: File = result.reportFile
            val deleted: Boolean = reportFile.delete()
            if (deleted) {
                crashlyticsLogger.log("Deleted report file: " + reportFile.path)
            } else {
                crashlyticsLogger.logError("Crashlytics could not delete report file: " + reportFile.path,
                    null)
            }
            // Returns true whenever the enqueue succeeded, even if the file could not be deleted;
            // that case is only logged as an error.
            true
        } else {
            Log.w(
                "FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport",
                task.exception
            )
            // A failed task is logged with its exception, and the report file is left on disk.
            false
        }
    }

    companion object {
        @JvmStatic
        fun colorMode(configuration: Configuration): Int {
            return configuration.colorMode
        }

        @JvmStatic
        fun asMediaRoute2Info(o: Any?): MediaRoute2Info? {
            // A null input returns null; a non-null object of any other type throws
            // ClassCastException.
            return o as MediaRoute2Info?
        }

        @JvmStatic
        fun asOnBackInvokedDispatcher(o: Any?): OnBackInvokedDispatcher? {
            return o as OnBackInvokedDispatcher?
        }

        @JvmStatic
        fun setColorMode(configuration: Configuration, colorMode: Int) {
            configuration.colorMode = colorMode
        }
    }
}
