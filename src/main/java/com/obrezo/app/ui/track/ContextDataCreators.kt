package com.obrezo.app.ui.track

import android.os.Parcel
import android.os.Parcelable

/** Reads the images flag and map the context data write last: 0 is a null map, else the count and the pairs. */
private fun Parcel.readImages(): Map<String, String>? {
    if (readInt() == 0) return null
    val size = readInt()
    val images = LinkedHashMap<String?, String?>(size)
    repeat(size) { images[readString()] = readString() }
    return images as Map<String, String>
}

/** Reads a channel context in its write order: id, key, name, images. */
class ChannelContextDataCreator : Parcelable.Creator<TrackDialogContextData.ChannelContextData> {
    override fun createFromParcel(parcel: Parcel) =
        TrackDialogContextData.ChannelContextData(parcel.readLong(), parcel.readString(), parcel.readString(), parcel.readImages())

    override fun newArray(size: Int): Array<TrackDialogContextData.ChannelContextData?> = arrayOfNulls(size)
}

/** Reads a playlist context in its write order: id, slug, name, images. */
class PlaylistContextDataCreator : Parcelable.Creator<TrackDialogContextData.PlaylistContextData> {
    override fun createFromParcel(parcel: Parcel) =
        TrackDialogContextData.PlaylistContextData(parcel.readLong(), parcel.readString(), parcel.readString(), parcel.readImages())

    override fun newArray(size: Int): Array<TrackDialogContextData.PlaylistContextData?> = arrayOfNulls(size)
}

/** Reads a show context: the episode written inline, then the images. */
class ShowContextDataCreator : Parcelable.Creator<TrackDialogContextData.ShowContextData> {
    override fun createFromParcel(parcel: Parcel) =
        TrackDialogContextData.ShowContextData(ShowEpisodeParcelable.CREATOR.createFromParcel(parcel), parcel.readImages())

    override fun newArray(size: Int): Array<TrackDialogContextData.ShowContextData?> = arrayOfNulls(size)
}
