/*
 * One snapshot of playback status, vote state and offline playability for the controls.
 */
package app.player2

data class PlayerControlsState (
	val status: PlaybackState,
	val voteState: VoteState,
	val isOfflineAndPlayable: Boolean
)
