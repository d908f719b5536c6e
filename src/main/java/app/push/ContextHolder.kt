/*
 * Holds one Android Context, exposed read-only as the context property.
 */
package app.push

import android.content.Context

class ContextHolder(val context: Context)
