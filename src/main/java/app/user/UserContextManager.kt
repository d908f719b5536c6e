package app.user

import app.billing.AppConfig
import app.billing.PlaylistMapper
import app.billing.PlaylistQuery
import app.billing.PremiumPassActivation
import app.events.SubscriptionMapping
import app.log.TaggedLogger
import app.member.ComponentConfig
import app.member.Member
import app.member.MemberId
import app.resolve.EmptyContextProvider
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import app.user.extensions.id
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import app.user.extensions.asUserContextBase
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/**
 * Builds and updates a single-source-of-truth representation of the user's current context.
 *
 * Tracks the user's member, account, and subscription statuses, and handles account
 * management operations.
 */
class UserContextManager(
    internal val memberSessionManager: ComponentConfig,
    internal val subscriptionStatusManager: PlaylistMapper,
    internal val premiumPassManager: AppConfig,
    internal val refreshManager: SyncController,
    internal val userContextBuilder: Stage,
    internal val coroutineScope: EmptyContextProvider,
) {
    private val logger = TaggedLogger("UserContextManager")
    internal val log: TaggedLogger get() = logger

    /** The current [UserContext]. Null until the first update, [UnauthenticatedUser] after logging out. */
    val userContextFlow: MutableStateFlow<UserContext?> = MutableStateFlow(null)
    val userContext: StateFlow<UserContext?> = userContextFlow

    /** Each logged-in user context, as it is set. */
    val authenticated: Flow<UserContextBase> = userContext.filterIsInstance<UserContextBase>()

    /** The pass state of each user context, null for contexts without one. */
    val premiumFlow: Flow<app.billing.PassState?> get() = userContext.map { it?.asUserContextBase()?.getConsent() }

    /** Results of member session health checks (true: the session is healthy); the main screen hears them. */
    val healthCheckStatusFlow = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)

    /** Emits when the user context has been updated. */
    private val userContextUpdates = MutableSharedFlow<Unit>(extraBufferCapacity = 8)

    internal val mutex: Mutex = Mutex()

    /** Job started after logging out. */
    internal var refreshJob: Job? = null

    // Current user content caches.
    private var currentMember: Member? = null
    private var currentAccount: PlaylistQuery? = null

    init {
        // Each session the member session manager opens becomes the user context; then the member's
        // premium pass and subscription status are read, which rebuilds it.
        coroutineScope.launch {
            memberSessionManager.userContexts.collect {
                emitUserContext(it)
                coroutineScope.launch { premiumPassManager.refresh(); subscriptionStatusManager.refreshStatus() }
            }
        }
        // Each refreshed subscription status is an update of the user context, which refreshSubscriptionStatus
        // awaits; so is each change of the stored premium pass (an activation) once there is a context.
        coroutineScope.launch(start = kotlinx.coroutines.CoroutineStart.UNDISPATCHED) {
            subscriptionStatusManager.refreshes.collect { rebuildUserContext() }
        }
        coroutineScope.launch {
            premiumPassManager.repository.scope.drop(1).collect { if (userContext.value != null) rebuildUserContext() }
        }
    }

    /**
     * Activate a premium pass.
     *
     * Checks that a premium pass is pending, then asks the premium pass manager to
     * activate it and waits until the user context reflects the result.
     *
     * @param userContext The user context at the time the activation was called.
     */
    suspend fun activatePremiumPass(userContext: UserContextBase): Result<*> {
        logger.info("activatePremiumPass")
        val activationFlow = userContext.getConsent()

        // A missing pending pass counts as a no-op success, not a failure.
        if (activationFlow !is PremiumPassActivation) {
            logger.warning("activatePremiumPass called without a pending premium pass, no action.")
            return Success(Unit)
        }

        // The account comes from the context passed in, not the current one, so it matches the
        // consent checked above.
        val account = SubscriptionMapping.requireMember(userContext).memberId.value
        // The activation runs in the premium pass manager's scope. Cancelling this caller stops
        // the await but not the activation itself.
        val activationResult = premiumPassManager.scope.async {
            premiumPassManager.activate(account)
        }.await()

        val result = when (activationResult) {
            is Success -> {
                // Wait until the user context reflects the activated account.
                activationResult.value?.let { postCache ->
                    waitForUserContextMatching { it.id == postCache.id }
                }
                Success(Unit)
            }
            is Failure -> {
                Failure(activationResult.throwable)
            }
        }

        logger.info("activatePremiumPass complete.")
        return result
    }

    // Account operations

    /**
     * Applies [transform] to the current member's id and stores the member if the id changed.
     *
     * @return false if there is no logged in member, true otherwise.
     */
    suspend fun updateMember(transform: (MemberId) -> MemberId): Boolean {
        // A null context, a context that is not logged in, or one with no account all return
        // false.
        val userContextValue = userContext.value ?: return false
        val mappedContext = SubscriptionMapping.loggedInContext(userContextValue) ?: return false
        val account = mappedContext.getAccount() ?: return false

        val start = account.memberId
        val newId = transform.invoke(start)

        // An unchanged id skips the store write but still reports true.
        if (start != newId) {
            val updated = Member.copyWith(account, newId)
            memberSessionManager.store.setMember(updated)
            logger.debug("Updated member.")
        }
        return true
    }

    /** Log out the current user. */
    suspend fun logOut() {
        // Repeated calls return here, so the refresh job is not restarted. A null context (before
        // the first update) does not return early.
        if (userContext.value == UnauthenticatedUser.instance) { return }

        logger.debug("logOut")

        // Resets all the variables and clears stored member and subscription data.
        refreshJob?.cancel()
        // The worker is stopped before caches and stores are cleared, so it cannot repopulate them
        // mid-reset.
        refreshManager.worker.stop()
        currentMember = null
        currentAccount = null
        memberSessionManager.store.setMember(null)

        subscriptionStatusManager.logger.debug("Clearing data.")
        subscriptionStatusManager.repository.store.clear()
        premiumPassManager.repository.store.clear()

        // Update the user context before starting the refresh job.
        logger.verbose("logout->update")
        emitUserContext(UnauthenticatedUser.instance)

        // Start a new job now that the user's logged out.
        refreshJob = coroutineScope.launch {
            refreshManager.refresh()
        }
    }

    /**
     * Runs the refresh of the user's sources (the refresh worker: once the app is in the
     * foreground), then updates the user context from them.
     */
    internal suspend fun observeRefreshes() {
        refreshManager.refresh()
        emitUserContext(userContextBuilder.build())
    }

    /** Refreshes the subscription status, which updates the user context from the sources. */
    internal suspend fun runStatusUpdate() {
        subscriptionStatusManager.refreshStatus()
    }

    /** Refreshes the subscription status and waits for the next user context update. */
    suspend fun refreshSubscriptionStatus() {
        logger.info("refreshSubscriptionStatus")

        runAndAwaitUpdate {
            subscriptionStatusManager.refreshStatus()
        }

        logger.info("refreshSubscriptionStatus complete.")
    }

    /** Refreshes the member's premium access: the subscription status, as the server answers it. */
    suspend fun refreshPremiumAccess() = refreshSubscriptionStatus()

    // Refreshing user data.

    /**
     * The builder's context becomes the user context when it is the current member's (or before the
     * first one), and only over the context it was compared with, so a log-out meanwhile stays; else
     * the current one stays. Either way the update is signalled.
     */
    private suspend fun rebuildUserContext() {
        val built = userContextBuilder.build()
        val current = userContext.value
        if (current == null || (built is UserContextBase && built.id == current.id)) userContextFlow.compareAndSet(current, built)
        userContextUpdates.emit(Unit)
    }

    /** Updates the user context to the provided value. */
    suspend fun emitUserContext(value: UserContext) {
        logger.debug("Update: ${value.describe()}")
        // The value is set before the update signal, so anyone resumed by the signal reads the new
        // context. StateFlow drops an emission equal to the current value, but the signal is still
        // delivered.
        userContextFlow.emit(value)
        userContextUpdates.emit(Unit)
    }

    /** Suspend until a non-null user context matches the supplied predicate. */
    suspend fun waitForUserContextMatching(predicate: (UserContext) -> Boolean) {
        // StateFlow replays its current value, so this returns at once if the context already
        // matches. Null values are skipped, so it suspends until the first real update.
        userContext.filterNotNull().first(predicate)
    }

    /**
     * Runs an update task and then waits until [userContextUpdates] emits.
     */
    suspend fun runAndAwaitUpdate(task: suspend () -> Unit) = kotlinx.coroutines.coroutineScope {
        // Listening starts before the task, so an update that the task pushes is not missed.
        val update = async(start = kotlinx.coroutines.CoroutineStart.UNDISPATCHED) { userContextUpdates.first() }
        task()
        // Wait until an update has been pushed.
        update.await()
    }
}
