/*
 * Bundles a track, its playing context and an optional artwork map into one Parcelable.
 * writeToParcel stores the track and context as nested parcelables and then the images block.
 * CREATOR reads the same three parts in the same order.
 */
package com.obrezo.app.ui.track

import android.os.Parcel
import android.os.Parcelable
import content.ContentItem

data class TrackDialogDataParcelable(
    val track: TrackMetadataParcelable,
    val contextData: TrackDialogContextData,
    override val images: Map<String, String>?,
) : Parcelable, ContentItem {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TrackDialogDataParcelable> =
            object : Parcelable.Creator<TrackDialogDataParcelable> {
                override fun createFromParcel(parcel: Parcel): TrackDialogDataParcelable {
                    return TrackDialogDataParcelable(
                        track = parcel.readParcelable(TrackDialogDataParcelable::class.java.classLoader)!!,
                        contextData = parcel.readParcelable(TrackDialogDataParcelable::class.java.classLoader)!!,
                        when (parcel.readInt()) {
                            0 -> null
                            else -> {
                                val size = parcel.readInt()
                                // Keys and values are stored as read, nulls included
                                val map = LinkedHashMap<String?, String?>(size)
                                repeat(size) {
                                    map.put(parcel.readString(), parcel.readString())
                                }
                                map as Map<String, String>
                            }
                        }
                    )
                }

                override fun newArray(size: Int): Array<TrackDialogDataParcelable?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order here must match createFromParcel: track, then context, then the images flag and
     * its entries.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(track, flags)
        parcel.writeParcelable(contextData, flags)
        when (val images = images) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                parcel.writeInt(images.size)
                images.entries.forEach { (k, v) ->
                    parcel.writeString(k)
                    parcel.writeString(v)
                }
            }
        }
    }
}
