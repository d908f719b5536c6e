package dralelix

import app.channel.state.Track2

/**
 * A like or dislike of a track in some context (channel, playlist, show episode).
 */
abstract class DraleLix {
    abstract val track: Track2
    abstract val voteType: VoteType

    /**
     * True when both votes are on the same track in the same context, whatever their vote types.
     */
    abstract fun isSameTarget(draleLix: DraleLix): Boolean
}
