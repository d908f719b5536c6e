/*
 * Stand-in for the CleverTap push-analytics SDK client, which no served package has. There is no
 * CleverTap account here: getInstance finds no client, so callers log events locally only.
 */
package app.core

import android.content.Context

class CleverTapClient private constructor() {

    fun recordEvent(eventName: String, properties: Map<String, Any>) {}

    companion object {
        @JvmStatic
        fun getInstance(context: Context): CleverTapClient? = null
    }
}
