/*
 * Holds a vote of some VoteType on a track in the channel given by channelId. isSameTarget matches
 * by ids alone, while equals and hashCode cover track, vote type and channel, so vote lists
 * compare by value.
 */
package dralelix

import app.channel.state.Track2

class ChannelDraleLix(
    override val track: Track2,
    override val voteType: VoteType,
    val channelId: Long
) : DraleLix() {
    /**
     * Vote type is ignored here: two votes on track id 7 in channel 3 match even when equals tells
     * them apart.
     */
    override fun isSameTarget(draleLix: DraleLix): Boolean {
        return ( draleLix is ChannelDraleLix)
                && draleLix.track.id == track.id
                && draleLix.channelId == channelId
    }
    override fun toString(): String {
        return "ChannelDraleLix(" +
                "track=$track, " +
                "voteType=$voteType, " +
                "channelId=$channelId" +
                ")"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChannelDraleLix) return false
        if (track != other.track) return false
        if (voteType != other.voteType) return false
        if (channelId != other.channelId) return false
        return true
    }

    override fun hashCode(): Int {
        var result = track.hashCode()
        result = 31 * result + voteType.hashCode()
        result = 31 * result + channelId.hashCode()
        return result
    }
}
