/*
 * Decides when to raise an optional registration prompt, and publishes the prompt state as a
 * StateFlow. At construction it registers itself as a ContentProcessor with the interaction event
 * manager. start must then be called to read the per-trigger flags from app preferences and to
 * launch two PromptCollector instances. process raises the prompt for an expired user context on a
 * Follow or a Like, but only while that trigger's flag is still set. It then clears the flag in
 * memory and in preferences. updatePrompt keeps a non-optional prompt in place for premium users
 * who are unregistered.
 */
package app.fetch

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow
import app.content.ContentProcessor
import app.content.Follow
import app.content.Like
import app.content.ListenDescribable
import app.content.PlaybackViewModel
import app.events.SubscriptionMapping
import app.log.TaggedLogger
import app.user.ExpiredContext
import app.user.UserContextManager
import app.coroutines.AppFlagsRepository
import java.util.concurrent.atomic.AtomicBoolean

class RegistrationPromptManager(
    val userContextManager: UserContextManager,
    private val interactionEventManager: PlaybackViewModel,
    val appFlagsRepository: AppFlagsRepository,
    val coroutineScope: CoroutineScope
) : ContentProcessor {

    val logger = TaggedLogger("RegistrationPromptManager")
    private val _promptState = MutableStateFlow<PromptState?>(null)
    val promptState: StateFlow<PromptState?> = _promptState

    /**
     * Guards start, so that only the first call launches anything.
     */
    val started = AtomicBoolean(false)

    /**
     * Stays null until start's coroutine reads preferences. process checks for == true, so until
     * then both triggers are ignored.
     */
    var shouldShowOnFollow: Boolean? = null
    var shouldShowOnLike: Boolean? = null
    /**
     * Cancelling this job stops both collectors, because both run inside it.
     */
    var job: Job? = null

    override var priority: Int = 0

    init {
        // The prompt hears the likes and follows that the interaction event manager hands on.
        interactionEventManager.register(this)
    }

    /**
     * Once: loads the follow and like triggers (armed unless the app flags turned them off) and
     * starts the prompt's user-context collectors in the manager's scope.
     */
    fun start() {
        // compareAndSet lets exactly one caller through, even when calls come from several
        // threads.
        if (!started.compareAndSet(false, true)) return
        job = coroutineScope.launch {
            logger.debug("Start")
            shouldShowOnFollow = appFlagsRepository.preferences.getBoolean("shouldShowRegistrationPromptOnFollow", true)
            shouldShowOnLike = appFlagsRepository.preferences.getBoolean("shouldShowRegistrationPromptOnLike", true)
            // The variant-0 collector runs as a child launch. This lets it run alongside the
            // variant-1 collector, which suspends on the next line.
            launch { PromptCollector(this@RegistrationPromptManager, 0)(this) }
            PromptCollector(this@RegistrationPromptManager, 1)(this)
        }
    }

    override suspend fun process(event: ListenDescribable, shouldShow: Boolean): Boolean {
        // Any context other than an ExpiredContext returns false without touching the flags.
        if (userContextManager.userContext.value !is ExpiredContext) {
            return false
        }
        if (!shouldShow) {
            return false
        }

        // Follow is matched by type and Like by equality. Any other event returns false.
        if (event is Follow) {
            if (shouldShowOnFollow == true) {
                logger.debug("follow update detected - should show optional registration prompt")
                updatePrompt(PromptState.OPTIONAL)
                // Clearing the flag both here and in preferences makes the trigger one-shot. For
                // example, a second follow reaches the else branch and returns false.
                shouldShowOnFollow = false

                appFlagsRepository.preferences.setBoolean("shouldShowRegistrationPromptOnFollow", false)

            } else {
                return false
            }
        } else {
            if (Like != event) {
                return false
            }

            if (shouldShowOnLike == true) {
                logger.debug("track like detected - should show optional registration prompt")
                updatePrompt(PromptState.OPTIONAL)
                shouldShowOnLike = false

                appFlagsRepository.preferences.setBoolean("shouldShowRegistrationPromptOnLike", false)

            } else {
                return false
            }
        }
        // true means a prompt was raised by this event.
        return true
    }

    /**
     * Example: the current state is not OPTIONAL and the user is an ExpiredContext that is
     * premium. A call with null, or with OPTIONAL, is then replaced by the current state, so
     * nothing changes. A null request also logs a warning.
     */
    fun updatePrompt(promptState: PromptState?) {
        val state = _promptState.value
        var promptState2 = promptState
        // A non-optional prompt is kept while the user is unregistered but premium
        if (state != null && !state.equals(PromptState.OPTIONAL)) {
            val userContext = userContextManager.userContext.value
            if (userContext is ExpiredContext &&
                SubscriptionMapping.isPremium(userContext)
            ) {
                if (promptState2 == null) {
                    logger.warning("Trying to clear registration prompt, but still unregistered but premium so not doing it")
                }
                promptState2 = state
            }
        }
        // The value is written only when it differs from the current state.
        if (promptState2 != state) {
            _promptState.value = promptState2
        }
    }
}
