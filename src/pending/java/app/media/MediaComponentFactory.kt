/*
 * Bundles many single-method callbacks into one class, where kind picks the behaviour of three of
 * them. These are the log tag (0, 1 or other), the reflective extractor constructor (3 or other)
 * and the extractor array (7, 17 or other). The remaining members ignore kind and return fixed or
 * pass-through results. These are a CONFIRM auth action, an entry's payload, the unchanged float
 * and an inactive state, along with empty failure and configuration handlers and a crash-guarded
 * tracing switch. The companion object offers static helpers that return the AutofillManager
 * class, read the font weight adjustment and cast objects to platform types.
 */
package app.media

import android.content.res.Configuration
import android.view.autofill.AutofillManager
import android.view.autofill.AutofillValue
import android.view.textclassifier.TextClassifier

import animation.FloatTransform

import auth.AuthAction
import auth.AuthActionResolver

import defaultkind.DefaultKindExtractor

import extraction.MediaExtractor
import extraction.MediaExtractorsFactory

import failure.FailureListener

import features.FeatureCallback

import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException

import listeners.ConfigurationListener
import listeners.ListenerConfiguration

import app.log.Logger

import mapping.Mapper

import mediasource.MediaEntry

import okhttp3.logging.HttpLoggingInterceptor

import runtime.ActiveState

import safety.CrashGuard

import sevenkind.SevenKindExtractor
import seventeenkind.SeventeenKindExtractor

import tracing.TracingState

import app.user.UserContext

class MediaComponentFactory(val kind: Int) : HttpLoggingInterceptor.Logger, ActiveState, FailureListener,
    MediaExtractorsFactory, Mapper,
    FeatureCallback,
    AuthActionResolver,
    FloatTransform, ConfigurationListener {
    override fun onFailure(exception: Exception) {}
    /**
     * For example, kind 2 or any kind other than 0 and 1 logs under "OkHttp".
     */
    override fun log(message: String) {
        when (kind) {
            0 -> Logger.log("OkHttp_headers", message)
            1 -> Logger.log("Offline_OkHttp", message)
            else -> Logger.log("OkHttp", message)
        }
    }

    override fun resolve(userContext: UserContext): AuthAction {
        return AuthAction.CONFIRM
    }

    companion object {
        @JvmStatic
        fun autofillManagerClass(): Class<*> {
            return AutofillManager::class.java
        }

        @JvmStatic
        fun getFontWeightAdjustment(configuration: Configuration): Int {
            return configuration.fontWeightAdjustment
        }

        @JvmStatic
        fun asTextClassifier(obj: Any): TextClassifier {
            return obj as TextClassifier
        }

        @JvmStatic
        fun asAutofillManager(obj: Any): AutofillManager {
            return obj as AutofillManager
        }

        @JvmStatic
        fun asAutofillValue(obj: Any): AutofillValue {
            return obj as AutofillValue
        }
    }

    override fun onConfigured(configuration: ListenerConfiguration) {}
    /**
     * Both branches write the argument's value to the flag. Each write is skipped while CrashGuard
     * reports TracingState as disabled, and any Throwable is reported instead of thrown.
     */
    override fun setTracingEnabled(enabled: Boolean) {
        if (enabled) {
            if (!CrashGuard.isDisabled(TracingState::class.java)) {
                try {
                    TracingState.enabled.set(true)
                } catch (e: Throwable) {
                    CrashGuard.report(e, TracingState::class.java)
                }
            }
        } else {
            if (!CrashGuard.isDisabled(TracingState::class.java)) {
                try {
                    TracingState.enabled.set(false)
                } catch (e: Throwable) {
                    CrashGuard.report(e, TracingState::class.java)
                }
            }
        }
    }

    override fun apply(t: Any): Any? {
        // Throws ClassCastException for anything that is not a MediaEntry.
        return (t as MediaEntry).payload
    }

    override fun transform(f: Float): Float {
        return f
    }

    override fun isActive(): Boolean {
        return false
    }

    @Throws(
        ClassNotFoundException::class,
        IllegalAccessException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    /**
     * Kind 3 calls FlacLibrary.isAvailable through reflection and returns FlacExtractor's Int
     * constructor only when that call returns Boolean.TRUE; otherwise it returns null. Every other
     * kind returns MidiExtractor's no-argument constructor. A missing class or method escapes as
     * one of the declared exceptions, and asSubclass throws ClassCastException if the class is not
     * a MediaExtractor.
     */
    fun getExtractorConstructor(): Constructor<*>? {
        return when (this.kind) {
            3 -> {
                if ((java.lang.Boolean.TRUE == Class.forName("androidx.media3.decoder.flac.FlacLibrary")
                        .getMethod("isAvailable").invoke(null))
                ) return Class.forName(
                    "androidx.media3.decoder.flac.FlacExtractor"
                ).asSubclass(MediaExtractor::class.java).getConstructor(Integer.TYPE)
                null
            }

            else -> return Class.forName("androidx.media3.decoder.midi.MidiExtractor")
                .asSubclass(MediaExtractor::class.java).getConstructor()
        }
    }

    /**
     * Each call builds a new one-element array holding a fresh extractor instance.
     */
    override fun createExtractors(): Array<MediaExtractor> {
        return when (this.kind) {
            7 -> arrayOf<MediaExtractor>(SevenKindExtractor())
            17 -> arrayOf<MediaExtractor>(SeventeenKindExtractor())
            else -> arrayOf<MediaExtractor>(DefaultKindExtractor())
        }
    }
}
