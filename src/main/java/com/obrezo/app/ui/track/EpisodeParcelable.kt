/*
 * Writes an episode to a Parcel and reads it back in the same order: slug, start time as text,
 * tagline, and the free flag as an int.
 */
package com.obrezo.app.ui.track

import android.os.Parcel
import android.os.Parcelable
import org.joda.time.DateTime

/** The episode of a show the track dialog was opened from: what its share link needs. */
data class EpisodeParcelable(
    val slug: String,
    val startAt: DateTime?,
    val artistsTagline: String?,
    val isFree: Boolean,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EpisodeParcelable> = object : Parcelable.Creator<EpisodeParcelable> {
            // A start time is read back with DateTime.parse from its toString form; a null start
            // time was written as a null string and comes back as null.
            override fun createFromParcel(parcel: Parcel): EpisodeParcelable = EpisodeParcelable(
                slug = parcel.readString()!!,
                startAt = parcel.readString()?.let { DateTime.parse(it) },
                artistsTagline = parcel.readString(),
                isFree = parcel.readInt() != 0,
            )

            override fun newArray(size: Int): Array<EpisodeParcelable?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(slug)
        parcel.writeString(startAt?.toString())
        parcel.writeString(artistsTagline)
        // Writes 1 for free and 0 otherwise; the reader treats any non-zero value as free.
        parcel.writeInt(if (isFree) 1 else 0)
    }
}
