package com.obrezo.app.ui.track

import android.os.Parcel
import android.os.Parcelable

/** A show episode carried by the track dialog: the show, the episode and the channel it airs on. */
data class ShowEpisodeParcelable(
    val show: ShowParcelable,
    val episode: EpisodeParcelable,
    val channelId: Long?,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShowEpisodeParcelable> = object : Parcelable.Creator<ShowEpisodeParcelable> {
            // Reads mirror writeToParcel: show, episode, then the channel id behind a flag.
            override fun createFromParcel(parcel: Parcel): ShowEpisodeParcelable = ShowEpisodeParcelable(
                ShowParcelable.CREATOR.createFromParcel(parcel),
                EpisodeParcelable.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readLong(),
            )

            override fun newArray(size: Int): Array<ShowEpisodeParcelable?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        show.writeToParcel(parcel, flags)
        episode.writeToParcel(parcel, flags)
        when (val id = channelId) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                parcel.writeLong(id)
            }
        }
    }
}
