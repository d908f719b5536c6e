/*
 * Holds optional audio assets, length and playhead offset, plus an interactive flag.
 */
package app.channel.state

import org.joda.time.Duration

data class Content(
    val audioAssets: List<AudioAsset>?,
    val interactive: Boolean,
    val length: Duration?,
    val playheadOffset: Duration?,
)
