package app.main

import androidx.lifecycle.MutableLiveData
import app.billing.PassState
import app.session.OnUserConnectivityModeUpdateUseCase
import app.toolbar.ToolbarTabsUpdateInfo
import app.toolbar.ToolbarUpdater
import app.toolbar.ToolbarViewTag
import app.user.extensions.asUserContextBase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

/**
 * View model of MainActivity: the no-internet lock that blocks navigation and menus, the
 * premium access updates the activity reacts to, and the current toolbar's view tag.
 */
class MainViewModel : UserContextViewModel() {

    override val tag: String get() = "MainViewModel"

    lateinit var navigation: Navigation

    lateinit var onUserConnectivityModeUpdateUseCase: OnUserConnectivityModeUpdateUseCase

    lateinit var toolbarUpdater: ToolbarUpdater

    /** True while the app runs in no-internet mode; the activity observes it. */
    val noInternetLock: MutableLiveData<Boolean> = MutableLiveData(false)

    /** Tag of the view shown in the toolbar by the latest toolbar update. */
    var toolbarViewTag: ToolbarViewTag? = null

    /**
     * The premium pass state of each new user context, repeated values dropped, so collectors
     * run once per change of premium access.
     */
    val premiumAccessUpdatesFlow: Flow<PassState?>
        get() = onUserContextUpdateUseCase.state.userContextFlow
            .filterNotNull()
            .map { it.asUserContextBase()?.getConsent() }
            .distinctUntilChanged()

    fun isNoInternetLocked(): Boolean = noInternetLock.value == true

    fun setNoInternetMode(noInternet: Boolean) {
        // Observers hear of a change only, not of every connectivity report.
        if (noInternetLock.value != noInternet) {
            noInternetLock.value = noInternet
        }
    }

    /** Navigation (menu items, drawer) is blocked while the no-internet lock holds. */
    fun shouldBlockNavigation(): Boolean = isNoInternetLocked()

    /** The toolbar updater tagged the tabs view before handing it over; the tag marks the toolbar's current view. */
    fun updateToolbarTabs(updateInfo: ToolbarTabsUpdateInfo) {
        (updateInfo.tabsView.tag as? ToolbarViewTag)?.let { toolbarViewTag = it }
    }

    /** A new screen's UI came up: the toolbar shows no tabs view until that screen tags one. */
    fun updateToolbar() {
        toolbarViewTag = null
    }
}
