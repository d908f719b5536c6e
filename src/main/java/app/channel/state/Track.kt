package app.channel.state

import java.net.URI
import model.ContentRef

/**
 * A playable track with the address of its audio. It shows under its title like other content, and
 * describes itself in logs by its key.
 */
interface Track : Station, ContentItem, ContentRef {
    val audioUri: URI?

    override fun describe(): String = key

    /** The track's own artwork addresses by name; null when it carries none. */
    fun images(): ImagesMap? = (this as? Playable)?.getExtras()?.takeIf { it.isNotEmpty() }
}
