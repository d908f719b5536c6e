/*
 * Exposes an Android Context to whoever holds an implementation.
 */
package app.provider

import android.content.Context

interface ContextProvider {
    val context: Context
}
