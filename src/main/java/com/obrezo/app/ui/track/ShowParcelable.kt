/*
 * Moves a show's name, slug and id through a Parcel. writeToParcel writes id, name, slug in that
 * order, and CREATOR reads them back in the same order. Equality comes from the data class, while
 * hashCode and toString are written by hand over the same three fields.
 */
package com.obrezo.app.ui.track

import android.os.Parcel
import android.os.Parcelable

data class ShowParcelable(
    val name: String?,
    val slug: String,
    val id: Long,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShowParcelable> = object : Parcelable.Creator<ShowParcelable> {
            override fun createFromParcel(parcel: Parcel): ShowParcelable {

                return ShowParcelable(
                    id = parcel.readLong(),
                    name = parcel.readString(),
                    slug = parcel.readString()!!,
                )
            }

            override fun newArray(i: Int): Array<ShowParcelable?> {
                return arrayOfNulls(i)
            }
        }
    }

    override fun toString(): String = "ShowParcelable(id=$id, name=$name, slug=$slug)"

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = result * 31 + (name?.hashCode() ?: 0)
        return result * 31 + slug.hashCode()
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(slug)
    }
}
