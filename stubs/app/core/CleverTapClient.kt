/*
 * Stand-in for the CleverTap push-analytics SDK client, which no served package has. There is no
 * CleverTap account here: getInstance finds no client, so callers log events locally only and no
 * push permission prompt is shown.
 */
package app.core

import android.content.Context

class CleverTapClient private constructor(val context: Context) {

    /** The client's state: its configuration and the listeners registered with it. */
    val core = Core(Config(context), Callbacks())

    class Core(val config: Config, val callbacks: Callbacks)

    class Config(val context: Context)

    class Callbacks {
        val permissionListeners: MutableList<Any?> = ArrayList()
    }

    fun recordEvent(eventName: String, properties: Map<String, Any>) {}

    fun promptPushPermission(showFallbackSettings: Boolean) {}

    companion object {
        @JvmStatic
        fun getInstance(context: Context): CleverTapClient? = null
    }
}
