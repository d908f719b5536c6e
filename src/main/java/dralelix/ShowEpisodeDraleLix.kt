/*
 * Holds a vote of some VoteType on a track tied to a show episode. isSameTarget matches on track
 * id and the episode's show id, while equals and hashCode compare the whole track, vote type and
 * ShowEpisode.
 */
package dralelix

import app.channel.state.ShowEpisode
import app.channel.state.Track2

class ShowEpisodeDraleLix(
    override val track: Track2,
    override val voteType: VoteType,
    val showEpisode: ShowEpisode
) : DraleLix() {
    /**
     * Only the show id is compared, so votes on the same track in two different episodes of show 9
     * count as one target, whatever their vote type.
     */
    override fun isSameTarget(draleLix: DraleLix): Boolean {
        return ( draleLix is ShowEpisodeDraleLix)
                && draleLix.track.id == track.id
                && draleLix.showEpisode.show.id == showEpisode.show.id
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShowEpisodeDraleLix) return false
        if (track != other.track) return false
        if (voteType != other.voteType) return false
        if (showEpisode != other.showEpisode) return false
        return true
    }

    override fun hashCode(): Int {
        var result = track.hashCode()
        result = 31 * result + voteType.hashCode()
        result = 31 * result + showEpisode.hashCode()
        return result
    }

    override fun toString(): String {
        return "ShowEpisodeDraleLix(" +
                "track=$track, " +
                "voteType=$voteType, " +
                "showEpisode=$showEpisode" +
                ")"
    }
}
