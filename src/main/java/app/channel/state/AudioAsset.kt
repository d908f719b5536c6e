/*
 * Pairs an audio size with its URI; both may be null.
 */
package app.channel.state

import java.net.URI

data class AudioAsset(
    val size: Long?,
    val uri: URI?
)
