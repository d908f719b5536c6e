/*
 * Carries the resolved vote that TrackViewModel.fetchDraleLix posts as vote status.
 */
package app.voting

import dralelix.VoteType

internal data class VoteState(val voteType: VoteType): Event() {
  /**
   * Prints as "Data(...)" instead of the default "VoteState(...)" form.
   */
  override fun toString() = "Data(voteType=$voteType)"
}
