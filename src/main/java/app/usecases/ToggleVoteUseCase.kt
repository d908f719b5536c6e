package app.usecases

import app.log.TaggedLogger
import dralelix.DraleLixManager
import vote.VoteController

/** Toggles a track's vote (the activity component's createToggleVoteUseCase fills it). */
class ToggleVoteUseCase {
    lateinit var voteController: VoteController
    lateinit var keepScreenOnUseCase: KeepScreenOnUseCase
    lateinit var draleLixManager: DraleLixManager
    lateinit var logger: TaggedLogger
}
