/*
 * Suspend helpers that each apply one event to the objects passed in. They write view-model state,
 * turn timed playback state into ElapsedTimeInfo, swap a job in an atomic slot, run a block
 * undispatched and await it, route purchase results, cache and debounce a vote, and build the
 * account header. They keep no state of their own, so any ordering between updates comes from the
 * caller.
 */
package app.player2

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.ContinuationInterceptor
import playback.TimedState
import playback.UpdatedState
import playback.ZeroRange
import playback.TrackPlayerStatus
import app.channelpage.ChannelDetailState
import app.channelpage.ChannelDetailViewModel
import playlistdetail.PlaylistDetail
import playlistdetail.PlaylistDetailViewModel
import player.slide.PlayerSlideInfo
import jobs.PlaybackCoroutineHolder
import app.paywall.PremiumProcessingViewModel
import billing.PurchaseResult
import billing.PurchaseSuccess
import billing.PurchaseFailure
import billing.PurchaseErrorState
import billingutil.toPurchaseList
import navigation.ActivityNavigator
import votes.TrackVoteRepository
import dralelix.DraleLixUpdate
import app.resolve.Success
import content.PlayerContent
import app.log.TaggedLogger
import app.settings.MyAccountViewModel
import myaccount.NoSubscriptionHeader
import myaccount.LimitedSubscriptionHeader
import myaccount.SubscribedHeader
import premium.SubscriptionState
import premium.NoSubscription
import premium.LimitedSubscription
import user.RegisteredUser
import userutil.profileOf
import org.joda.time.Duration

internal suspend fun runDurationUpdate(viewModel: ExpandedPlayerViewModel, duration: Duration) {
    viewModel.durationLiveData.value = duration
}

internal suspend fun runPlayerSlideUpdate(viewModel: PlayerControlsViewModel, slideInfo: PlayerSlideInfo) {
    viewModel.mutableState.value = slideInfo
}

internal suspend fun runChannelDetailUpdate(viewModel: ChannelDetailViewModel, detail: ChannelDetailState) {
    viewModel.mutableChannelState.value = detail
}

internal suspend fun runPlaylistDetailUpdate(viewModel: PlaylistDetailViewModel, detail: PlaylistDetail) {
    viewModel.detailStateMutable.value = detail
}

internal suspend fun runElapsedTimeUpdate(
    viewModel: BasePlayerViewModel,
    state: TimedState?
) {
    // Only UpdatedState and ZeroRange change the stored info; any other state, including null,
    // leaves the last value in place, while ZeroRange clears it to null.
    when (state) {
        is UpdatedState -> {
            val duration = state.durationMs

            // Update the states for the TrackPlayer with formatted elapsed time and duration
            val formattedElapsedTime = viewModel.durationFormatter.print(state.elapsed.toPeriod())
            // Duration fields are filled only for a positive duration: with durationMs 0 both are
            // null while elapsed time is still published, and 90000 gives 90000 plus its printed
            // period.
            viewModel.mutableHistory.value = ElapsedTimeInfo(
                state.timeMs.toInt(),
                formattedElapsedTime,
                durationMs = duration.toInt().takeIf { duration > 0 },
                formattedDuration = if (duration > 0) viewModel.durationFormatter.print(state.total.toPeriod()) else null
            )
        }

        is ZeroRange -> {
            viewModel.mutableHistory.value = null
        }

        else -> {}
    }
}

internal suspend fun runTrackPlayerStatusLog(viewModel: BasePlayerViewModel, status: TrackPlayerStatus?) {
    viewModel.logger.info("trackPlayerStatus updated: $status")
    // The status argument is only logged; publishing reads from the view model itself.
    viewModel.publishPlayerStatus()
}

internal suspend fun runTrackPlayerStart(scope: CoroutineScope, holder: PlaybackCoroutineHolder): Boolean {
    // Taking the previous job out leaves the slot null, so compareAndSet below can install the job
    // that cancels it.
    val expect = holder.job.getAndSet(null)
    val cancellationJob = scope.launch {
        expect?.cancel()
    }
    // If another caller fills the slot first the result is false, though the launched cancellation
    // still runs; the loop repeats only when a failed swap finds the slot null again.
    while (true) {
        val success = holder.job.compareAndSet(null, cancellationJob)
        if (success) {
            return true
        } else if (holder.job.get() != null) {
            return false
        }
    }
}

internal suspend fun runPlaybackLoop(scope: CoroutineScope, block: suspend CoroutineScope.() -> Any?): Any? {
    // The caller's dispatcher is reused for the block; the non-null assertion throws if the
    // scope's context has none.
    val interceptor = scope.coroutineContext[ContinuationInterceptor]!!
    val result = CompletableDeferred<Any?>()
    // UNDISPATCHED runs the block on the current thread up to its first suspension, and
    // GlobalScope keeps it outside the caller's job, so cancelling the caller does not cancel it.
    GlobalScope.launch(interceptor, CoroutineStart.UNDISPATCHED) {
        try {
            result.complete(block())
        } catch (e: Throwable) {
            result.completeExceptionally(e)
        }
    }
    // Suspend until the result arrives; retry when interrupted
    while (!result.isCompleted) {
        try {
            return result.await()
        } catch (e: InterruptedException) {
            continue
        }
    }
    // Reached when the result was complete before the loop began; getCompleted returns the value
    // or throws the stored exception.
    return result.getCompleted()
}

internal suspend fun runContentAction(viewModel: PremiumProcessingViewModel, result: PurchaseResult) {
    // A success acts only when the account, the purchases and their converted list are all
    // non-null; any result that is neither success nor failure throws
    // NoWhenBranchMatchedException.
    when (result) {
        is PurchaseSuccess -> {
            val account = viewModel.currentAccount()
            if (account != null) {
                val purchases = result.purchases
                if (purchases != null) {
                    val purchaseList = toPurchaseList(purchases)
                    if (purchaseList != null) {
                        // The processing bus is completed before processPurchases is launched, so
                        // it does not wait for that processing to finish.
                        viewModel.transactionProcessingStateBus.complete(viewModel.completedState)
                        val product = viewModel.productData
                        viewModel.viewModelScope.launch {
                            viewModel.processPurchases(purchaseList, account, product)
                        }
                    }
                }
            }
        }

        is PurchaseFailure -> {
            viewModel.transactionProcessingStateBus.fail(PurchaseErrorState)
            // The cast throws ClassCastException if the navigator is not an ActivityNavigator; the
            // error dialog is posted to the activity's UI thread.
            val navigator = viewModel.navigator as ActivityNavigator
            val product = viewModel.productData
            navigator.activity.runOnUiThread {
                navigator.showPurchaseError(product)
            }
        }

        else -> throw NoWhenBranchMatchedException()
    }
}

internal suspend fun runDraleLixUpdate(repository: TrackVoteRepository, draleLix: DraleLixUpdate): Any {
    val cache = repository.cache
    val votes = cache.votes.toMutableList()
    // Every cached vote for the same track is dropped before the new one goes to the front; cached
    // [track 1, track 2] plus an update for track 2 becomes [new track 2, track 1].
    votes.removeAll { it.trackId == draleLix.trackId }
    votes.add(0, draleLix)
    cache.votes = votes
    val debouncer = repository.debouncer
    val submitVote: suspend () -> Unit = { repository.submitVote(draleLix) }
    // Replace any pending submission with the latest one
    (debouncer.d as Job?)?.cancel()
    // The submission runs in a new coroutine, so the Success returned below does not mean the vote
    // has been sent.
    debouncer.d = (debouncer.a as CoroutineScope).launch {
        submitVote()
    }
    return Success(Unit)
}

internal suspend fun runProfileName(viewModel: MyAccountViewModel, subscription: SubscriptionState) {
    val userContext = viewModel.findUserContext()
    val profile = profileOf(userContext)
    val name = if (profile != null) {
        val firstName = profile.firstName
        val lastName = profile.lastName
        // The full name needs both parts non-blank; otherwise displayName is used, and a null
        // displayName or missing profile gives an empty string.
        val fullName = if (!firstName.isNullOrBlank() && !lastName.isNullOrBlank()) {
            "$firstName $lastName".trim()
        } else {
            profile.displayName
        }
        fullName ?: ""
    } else {
        ""
    }
    val registered = userContext is RegisteredUser
    val banner = viewModel.onBannerUpdateUseCase.repository.bannerState.value
    // Only a limited subscription carries quota use and limit; any state other than NoSubscription
    // or LimitedSubscription gets SubscribedHeader.
    val accountState = when (subscription) {
        is NoSubscription -> NoSubscriptionHeader(name)
        is LimitedSubscription -> {
            val quota = subscription.quota
            LimitedSubscriptionHeader(name, registered, quota.used, quota.limit, banner)
        }
        else -> SubscribedHeader(name, registered, banner)
    }
    viewModel.mutableAccountState.value = accountState
}

internal suspend fun runLogDraleLix(content: PlayerContent?, logger: TaggedLogger) {
    // Null content is logged as [null].
    val draleLixStr = content?.describe() ?: "[null]"
    logger.debug("Content is now: $draleLixStr")
}
