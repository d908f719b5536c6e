package app.mapping

import app.channel.state.Track
import app.playlist.PlaylistTracksResponse
import app.playlist.RadioRoutine
import app.util2.AppUtils.toOnlineTrack
import com.obrezo.framework.networking.dataTransferObjects.PlaylistTracksResponseDto
import com.obrezo.framework.networking.dataTransferObjects.RadioRoutineDto
import org.joda.time.DateTime

/** A channel routine as the API sends it; an expiry that does not parse becomes null. */
fun RadioRoutineDto.toRadioRoutine(): RadioRoutine =
    RadioRoutine(routineId, channelId, runCatching { DateTime.parse(expiresOn) }.getOrNull(), ArrayList<Track?>(tracks.map { it.toOnlineTrack() }))

fun PlaylistTracksResponseDto.toPlaylistTracksResponse(): PlaylistTracksResponse =
    PlaylistTracksResponse(lastTracks, ArrayList<Track?>(tracks.map { it.toOnlineTrack() }))
