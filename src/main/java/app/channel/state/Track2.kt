package app.channel.state

import model.ContentRef

/**
 * A track that can be liked and shown in a track dialog.
 */
interface Track2 : Track, ContentRef {
    /** The address of the track's default artwork; null for a track that carries none. */
    fun artwork(): String? = null
}
