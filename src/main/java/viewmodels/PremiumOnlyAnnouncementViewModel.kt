package viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.log.TaggedLogger
import app.main.UIStateManager
import app.navigation3.PremiumOnlyAnnouncementNavigation
import app.network.WebServiceClient
import app.user.UserContext
import app.user.extensions.asUserContextBase
import app.user.usecase.OnUserContextUpdateUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import status.MemberStatusProvider

/**
 * The premium-only announcement: loads the user context, then shows the announcement. A listener
 * eligible for the free app confirms it by activating the premium pass it was granted (the
 * server decides); either way confirming closes the dialog.
 */
class PremiumOnlyAnnouncementViewModel : ViewModel() {
    private val logger = TaggedLogger("PremiumOnlyAnnouncementViewModel")

    /** The load-user-context use case. */
    lateinit var dispatchers: WebServiceClient
    lateinit var errorHandler: OnUserContextUpdateUseCase
    lateinit var memberStatusProvider: MemberStatusProvider
    lateinit var connectivityMonitor: UIStateManager

    var loadJob: Job? = null

    private var userContext: UserContext? = null
    private val pending = mutableListOf<() -> Unit>()

    /** Null until shown; then whether the listener is eligible for the free app. */
    private val mutableEligible = MutableStateFlow<Boolean?>(null)
    val eligible: StateFlow<Boolean?> = mutableEligible

    /** True while the confirmation runs. */
    private val mutableConfirming = MutableStateFlow(false)
    val confirming: StateFlow<Boolean> = mutableConfirming

    private val mutableCloseEvent = MutableLiveData<Unit>()
    val closeEvent: LiveData<Unit> = mutableCloseEvent

    /** Runs [block] once the announcement is loaded: now if it is. */
    fun runWhenReady(block: () -> Unit) {
        if (userContext != null) block() else pending += block
    }

    suspend fun loadAnnouncement() {
        userContext = dispatchers.execute(null)
        pending.toList().also { pending.clear() }.forEach { it() }
    }

    fun showAnnouncement(navigation: PremiumOnlyAnnouncementNavigation, isEligibleForFreeApp: Boolean) {
        logger.debug("showAnnouncement: eligible $isEligibleForFreeApp")
        mutableEligible.value = isEligibleForFreeApp
    }

    /** Confirms the announcement; an eligible member's pending premium pass is activated first. */
    fun confirm() {
        if (mutableConfirming.value) return
        mutableConfirming.value = true
        viewModelScope.launch {
            val member = userContext?.asUserContextBase()
            if (mutableEligible.value == true && member != null) {
                val result = errorHandler.state.activatePremiumPass(member)
                logger.debug("premium pass activation: $result")
            }
            mutableConfirming.value = false
            mutableCloseEvent.value = Unit
        }
    }
}
