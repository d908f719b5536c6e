package com.obrezo.app.ui.track

import android.os.Parcel
import android.os.Parcelable
import app.channel.state.OnlineTrack
import app.channel.state.Track2
import org.joda.time.Duration

/**
 * A track of the online catalogue as the track dialog's argument: what the dialog shows and votes
 * on (id, length, artist, title), carried across the navigation.
 */
data class OnlineTrackParcelable(override val track: OnlineTrack) : TrackMetadataParcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OnlineTrackParcelable> = object : Parcelable.Creator<OnlineTrackParcelable> {
            // Reads mirror writeToParcel: id, length in ms (-1 for none), artist, title.
            override fun createFromParcel(parcel: Parcel): OnlineTrackParcelable = OnlineTrackParcelable(
                OnlineTrack(
                    parcel.readLong(),
                    parcel.readLong().takeIf { it >= 0 }?.let { Duration(it) },
                    parcel.readString(),
                    parcel.readString(),
                    null, null, null, null, null,
                )
            )

            override fun newArray(size: Int): Array<OnlineTrackParcelable?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(track.id)
        parcel.writeLong(track.length?.millis ?: -1)
        parcel.writeString(track.artist)
        parcel.writeString(track.title)
    }
}

/** The track dialog's argument form of this track (LikesNavigation); null for a track of no known kind. */
fun Track2.toTrackMetadataParcelable(): TrackMetadataParcelable? = (this as? OnlineTrack)?.let { OnlineTrackParcelable(it) }
