/*
 * Saves the current playback content as up to four string entries in a KeyValueStore: a type tag
 * plus data for that type. It rebuilds a lighter by-id or shallow content object from those
 * entries. A write first clears every key, so data from an earlier item cannot mix in. A read
 * returns null when the type tag is unknown or a required entry is missing or cannot be parsed.
 */
package app.player.session

import app.artwork.Content
import app.artwork.ImageSource
import app.artwork.PlaylistByIdContent
import app.artwork.RadioByIdContent
import app.artwork.ResolvedPlaylistContent
import app.artwork.ResolvedRadioContent
import app.artwork.ResolvedShowEpisodeContent
import app.artwork.ShallowShowEpisodeContent
import app.filters.All
import app.filters.Followed
import app.filters.Popular
import app.filters.Search
import app.filters.Style
import app.storage.KeyValueStore

/**
 * Reads and writes the current playback content in our persistence.
 */
class PlaybackContentRepository(private val store: KeyValueStore) {
    /**
     * This returns by-id or shallow content, not the resolved types that were written. A radio
     * filter that is missing or unknown falls back to Popular, and so does a style or search
     * filter with no argument. For example, data2 "style" with no data3 gives Popular.
     */
    internal suspend fun readPlaybackContent(): ImageSource? {
        return when (val type = store.get(TYPE_KEY)) {
            "showEpisode" -> {
                val showSlug = store.get(DATA_1_KEY) ?: return null
                val episodeSlug = store.get(DATA_2_KEY) ?: return null
                ShallowShowEpisodeContent(showSlug = showSlug, episodeSlug = episodeSlug)
            }
            "radio" -> {
                // A non-numeric id such as "abc" makes toLongOrNull return null, so the whole read
                // returns null.
                val channelId = store.get(DATA_1_KEY)?.toLongOrNull() ?: return null
                val filter = store.get(DATA_2_KEY)
                val argument = store.get(DATA_3_KEY)

                RadioByIdContent(
                    channelId,
                    when (filter) {
                        POPULAR -> Popular
                        ALL -> All
                        FOLLOWED -> Followed
                        STYLE -> argument?.let { Style(it) } ?: Popular
                        SEARCH -> argument?.let { Search(it) } ?: Popular
                        else -> Popular
                    }
                )
            }
            "playlist" -> {
                val playlistId = store.get(DATA_1_KEY)?.toLongOrNull() ?: return null
                PlaylistByIdContent(playlistId)
            }
            else -> null
        }
    }

    internal suspend fun removeAllKeys() {
        playbackContentKeys.forEach { key -> store.remove(key) }
    }

    internal suspend fun writePlaybackContent(content: Content) {
        // Clearing first keeps old entries from surviving. For example, saving a radio with Search
        // and then one with All would otherwise leave the old query in data3.
        removeAllKeys()
        // Content other than these three resolved types writes nothing, so the store is left empty
        // and a later read returns null.
        when (content) {
            is ResolvedShowEpisodeContent -> {
                store.put(TYPE_KEY, "showEpisode")
                store.put(DATA_1_KEY, content.show.slug)
                store.put(DATA_2_KEY, content.episode.slug)
            }
            is ResolvedRadioContent -> {
                store.put(TYPE_KEY, "radio")
                store.put(DATA_1_KEY, content.channel.id.toString())
                val (filter, argument) = when (content.listContext) {
                    All -> ALL to null
                    Followed -> FOLLOWED to null
                    Popular -> POPULAR to null
                    is Search -> SEARCH to content.listContext.query
                    is Style -> STYLE to content.listContext.filterKey
                    // Any other list context is saved as Popular, the read side's fallback.
                    else -> POPULAR to null
                }

                store.put(DATA_2_KEY, filter)
                // data3 is written only for Search and Style. Because of the earlier clear, it is
                // absent for every other filter.
                argument?.let { store.put(DATA_3_KEY, it) }
            }
            is ResolvedPlaylistContent -> {
                store.put(TYPE_KEY, "playlist")
                store.put(DATA_1_KEY, content.playlist.id.toString())
            }
        }
    }

    private companion object {
        const val TYPE_KEY: String = "playbackContent.type"
        const val DATA_1_KEY: String = "playbackContent.data1"
        const val DATA_2_KEY = "playbackContent.data2"
        const val DATA_3_KEY = "playbackContent.data3"

        const val POPULAR = "popular"
        const val ALL = "all"
        const val FOLLOWED = "followed"
        const val STYLE = "style"
        const val SEARCH = "search"

        val playbackContentKeys: Set<String> = setOf(
            TYPE_KEY,
            DATA_1_KEY,
            DATA_2_KEY,
            DATA_3_KEY
        )
    }
}
