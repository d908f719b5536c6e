/*
 * Holds one TrackSkippingManager so it can be passed as a single value.
 */
package app.channels

import playback.TrackSkippingManager

class TrackSkipperHolder(val trackSkippingManager: TrackSkippingManager)
