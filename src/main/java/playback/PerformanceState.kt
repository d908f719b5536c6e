/*
 * A sealed state type that is also a content reference; only this package's types can implement
 * it.
 */
package playback

import app.core.ContentRef

sealed interface PerformanceState : ContentRef
