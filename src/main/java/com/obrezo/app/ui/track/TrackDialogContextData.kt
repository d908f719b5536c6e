/*
 * Describes where a track is being played from (a channel, a playlist or a show episode) so that
 * the track dialog can carry it through a Parcel and turn it into a sharable item. Every variant
 * writes its own fields and then the same images encoding. Its CREATOR must read them back in
 * exactly that order. The channel and playlist contexts also report a CacheableImageType through
 * PlayableContext.
 */
package com.obrezo.app.ui.track

import android.os.Parcel
import android.os.Parcelable
import app.channel.state.CacheableImageType
import content.ContentItem
import com.obrezo.app.ui.track.PlayableContext
import app.channel.state.ChannelContextData as SharableChannel
import app.channel.state.SharableItem
import app.channel.state.PlaylistContextData as SharablePlaylist
import app.channel.state.ShowContextData as SharableShow
import app.channel.state.ShowEpisode
import app.model2.Episode
import app.model2.Show

sealed interface TrackDialogContextData : ContentItem, Parcelable {

    /**
     * Each variant maps its own fields onto the matching sharable type from app.channel.state.
     */
    fun getSharableContextData(): SharableItem

    data class ChannelContextData(
        val id: Long,
        val key: String?,
        val name: String?,
        override val images: Map<String, String>?,
    ) : TrackDialogContextData, PlayableContext {

        /**
         * Fixed per variant; contextType simply returns it.
         */
        val type = CacheableImageType.CHANNEL
        override val contextType: CacheableImageType
            get() = type

        override fun getSharableContextData(): SharableItem = SharableChannel(key = key, name = name, id = id)

        companion object {
            // Reading is done by ChannelContextDataCreator, which has to consume the fields in the
            // same order writeToParcel writes them.
            @JvmField
            val CREATOR: Parcelable.Creator<ChannelContextData> = ChannelContextDataCreator()
        }

        override fun describeContents() = 0

        /**
         * Layout: id, key, name, then images. The images block starts with a presence flag, so
         * null and empty stay distinct. null writes 0, emptyMap() writes 1, 0, and mapOf("a" to
         * "u") writes 1, 1, "a", "u".
         */
        override fun writeToParcel(parcel: Parcel, i: Int) {
            parcel.writeLong(id)
            parcel.writeString(key)
            parcel.writeString(name)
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

    data class PlaylistContextData(
        val id: Long,
        val slug: String?,
        val name: String?,
        override val images: Map<String, String>?,
    ) : TrackDialogContextData, PlayableContext {

        val type = CacheableImageType.PLAYLIST
        override val contextType: CacheableImageType
            get() = type

        override fun getSharableContextData(): SharableItem = SharablePlaylist(slug = slug, name = name, id = id)

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PlaylistContextData> = PlaylistContextDataCreator()
        }

        override fun describeContents() = 0

        /**
         * Same layout as the channel variant, with slug in place of key.
         */
        override fun writeToParcel(parcel: Parcel, i: Int) {
            parcel.writeLong(id)
            parcel.writeString(slug)
            parcel.writeString(name)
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

    /**
     * Unlike the other two variants, this one is not a PlayableContext and has no contextType.
     */
    data class ShowContextData(
        val showEpisode: ShowEpisodeParcelable,
        override val images: Map<String, String>?,
    ) : TrackDialogContextData {
        /**
         * Builds a ShowEpisode holding only what the parcelable carries. The Show gets id, name
         * and slug from showEpisode.show and null in every other position, and the Episode gets an
         * empty track list.
         */
        override fun getSharableContextData(): SharableItem {
            val shareableShowEpisode =
                ShowEpisode(
                    show = Show(
                        showEpisode.show.id,
                        null,
                        showEpisode.show.name,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        showEpisode.show.slug,
                        null,
                        null,
                        null,
                    ), episode = Episode(
                        slug = showEpisode.episode.slug,
                        startAt = showEpisode.episode.startAt,
                        artistsTagline = showEpisode.episode.artistsTagline,
                        tracks = emptyList(),
                        isFree = showEpisode.episode.isFree

                    ),
                    channelId = showEpisode.channelId
                )
            return SharableShow(shareableShowEpisode)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ShowContextData> = ShowContextDataCreator()
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, i: Int) {
            // The show episode writes its own fields first, so ShowContextDataCreator must read
            // those before the images block.
            showEpisode.writeToParcel(parcel, i)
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
}
