/*
 * Holds a vote of some VoteType on a track in the playlist given by playlistId. isSameTarget
 * matches by ids only, while equals and hashCode use the full track, vote type and playlist,
 * keeping them consistent with each other.
 */
package dralelix

import app.channel.state.Track2

class PlaylistDraleLix(
    override val track: Track2,
    override val voteType: VoteType,
    val playlistId: Long
) : DraleLix() {
    /**
     * Vote type is ignored: votes on track id 7 in playlist 4 match here whatever their type,
     * though equals may still differ.
     */
    override fun isSameTarget(draleLix: DraleLix): Boolean {
        return (draleLix is PlaylistDraleLix)
                && draleLix.track.id == track.id
                && draleLix.playlistId == playlistId
    }
    override fun toString(): String {
        return "PlaylistDraleLix(" +
                "track=$track, " +
                "voteType=$voteType, " +
                "playlistId=$playlistId" +
                ")"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlaylistDraleLix) return false
        if (track != other.track) return false
        if (voteType != other.voteType) return false
        if (playlistId != other.playlistId) return false
        return true
    }

    override fun hashCode(): Int {
        var result = track.hashCode()
        result = 31 * result + voteType.hashCode()
        result = 31 * result + playlistId.hashCode()
        return result
    }
}
