package app.channels

import skipping.TrackSkippingManager

/**
 * This only carries the reference it is given.
 */
class TrackSkipperHolder(val trackSkippingManager: TrackSkippingManager)
