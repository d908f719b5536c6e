/*
 * Keeps the last vote list read from the repository in a state flow, and offers write paths that
 * reread it. Each successful write ends in refreshVotes, which calls commit and replaces the list
 * only on success, so a failed read keeps the previous list. updates holds the last update whose
 * queue call succeeded.
 */
package dralelix

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success

class DraleLixManager(
    private val draleLixRepository: DraleLixRepository
) {
    private val _votes: MutableStateFlow<List<DraleLix>?> = MutableStateFlow(null)
    /**
     * This is the same MutableStateFlow object as _votes, not a read-only view, and it stays null
     * until the first successful refresh.
     */
    val votes: MutableStateFlow<List<DraleLix>?> = _votes

    /** The up votes (likes) of the last loaded list; nothing is emitted before the first load. */
    val upVotes: Flow<List<DraleLix>> = votes.filterNotNull().map { list -> list.filter { it.voteType == VoteType.UP } }

    private val _updates: MutableStateFlow<DraleLixUpdate?> = MutableStateFlow(null)
    val updates: MutableStateFlow<DraleLixUpdate?> = _updates

    suspend fun refreshVotes(): Result<List<DraleLix>> {
        return when (val result = draleLixRepository.commit()) {
            is Success -> {
                _votes.value = result.value
                result
            }
            else -> {
                result
            }
        }
    }

    /**
     * Returns the queue result even if the refresh fails. The update is published before the
     * refresh, so collectors of updates can see it while votes still holds the old list.
     */
    suspend fun applyVoteUpdate(update: DraleLixUpdate): Result<Unit> {
        return when (val result = draleLixRepository.queue(update)) {
            is Success -> {
                _updates.value = update
                refreshVotes()
                result
            }
            else -> {
                result
            }
        }
    }

    suspend fun submitVote(id: Long): Result<Unit> {
        val initialVotes = when (val result = draleLixRepository.commit()) {
            is Success -> {
                result.value
            }
            is Failure -> {
                return Failure(result.throwable)
            }
        }

        // Votes already present: only refresh them
        if (initialVotes.isNotEmpty()) {
            // The refresh result is discarded, so this branch reports Success even when the second
            // commit fails.
            refreshVotes()
            return Success(Unit)
        } else {
            // With an empty list, the vote is played through hasVoteChanged and its Boolean is
            // dropped; only success or failure is passed on.
            return when (val result = hasVoteChanged(id)) {
                is Success -> {
                    Success(Unit)
                }
                is Failure -> {
                    Failure(result.throwable)
                }
            }
        }
    }

    // Plays the vote and reports whether the stored votes differ afterwards
    suspend fun hasVoteChanged(id: Long): Result<Boolean> {
        val initialVotesResult = draleLixRepository.commit()
        val initialVotes = initialVotesResult.getOrNull()

        draleLixRepository.join()

        draleLixRepository.play(id).run {
            when (this) {
                is Success -> Unit
                is Failure -> {
                    return Failure(throwable)
                }
            }
        }

        val repositoryResult = draleLixRepository.commit()

        when (repositoryResult) {
            is Success -> {
                refreshVotes()
                // Compares the lists read before and after play, element by element through the
                // subclasses' equals.
                return Success(initialVotes != repositoryResult.value)
            }
            is Failure -> {
                return Failure(repositoryResult.throwable)
            }
        }
    }
}
