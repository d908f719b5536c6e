/*
 * Pairs the vote type with whether voting is currently allowed.
 */
package app.player2

import dralelix.VoteType

data class VoteState (
	val voteType: VoteType,
	val isVotable: Boolean
)
