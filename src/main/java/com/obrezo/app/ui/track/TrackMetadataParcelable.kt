/*
 * Common parcelable type for track metadata, exposing a Track2 as track.
 */
package com.obrezo.app.ui.track

import android.os.Parcelable
import app.channel.state.Track2

sealed interface TrackMetadataParcelable : Parcelable {

    val track: Track2
}
