/*
 * Holds a channel routine's tracks with its id, channel and optional expiry; toShortString gives a
 * label such as RadioRoutine(#5,c:#9).
 */
package app.playlist

import app.channel.state.Track
import app.content.ContentRef
import org.joda.time.DateTime

data class RadioRoutine(
    val routineId: Long,
    val channelId: Long,
    val expiresOn: DateTime?,
    val tracks: ArrayList<Track?>
) : ContentRef {

    override fun toShortString(): String = "RadioRoutine(#$routineId,c:#$channelId)"
}
