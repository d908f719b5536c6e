package app.channel.state

import org.joda.time.Duration

/**
 * Something that plays as one track: an id, its artist and title, its length and a key for logs.
 */
interface Station {
    val id: Long
    val artist: String?
    val title: String?
    val length: Duration?
    val key: String
}
