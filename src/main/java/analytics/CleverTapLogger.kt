/*
 * Writes each event's name and properties to a tagged logger, then records it with the CleverTap
 * client, skipping the record when that client is null; the companion adds a property-less
 * shortcut.
 */
package analytics

import android.content.Context
import app.core.CleverTapClient
import app.log.TaggedLogger

class CleverTapLogger(context: Context) {
    val logger = TaggedLogger("ClevertapPushAnalytics")
    val clevertap = CleverTapClient.getInstance(context)

    fun logEvent(eventName: String, properties: Map<String, Any> = emptyMap()) {
        // Properties, when present, follow on indented lines as key = value, separated by
        // semicolons.
        logger.info("logging event \"$eventName\"${if (properties.isNotEmpty()) properties.entries.joinToString(";\n    ", "\nEvent properties:\n    ") { "${it.key} = ${it.value}" } else ""}")

        clevertap?.recordEvent(eventName, properties)
    }

    companion object {
        fun logEventWithoutParams(cleverTapLogger: CleverTapLogger, eventName: String) {
            cleverTapLogger.logEvent(eventName)
        }
    }
}
