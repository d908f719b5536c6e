/*
 * Nests a playback error type for an invalid scheduled event start time.
 */
package com.obrezo.framework.playback

import com.obrezo.domain.playback.errors.PlaybackError

class RemoteOnlineTracksDataSourceImpl {
    class InvalidScheduledEventStartTimeError protected constructor() : PlaybackError(null)
}
