package app.channel.state

import java.net.URI

/**
 * A playable track with the address of its audio.
 */
interface Track : Station {
    val audioUri: URI?
}
