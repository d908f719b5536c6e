/*
 * Wraps one OfflineTrack as a TRACK item in a detail list.
 */
package app.detail2

import app.playback.content.OfflineTrack

data class TrackItem(val entry: OfflineTrack) : DetailItem(DetailItemType.TRACK) {
    override fun toString(): String = "Track(entry=$entry)"
}
