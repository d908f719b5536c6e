package consent

import app.main.UserContextViewModel

import app.consent.DataPreferences

import app.ui.content.DispatchingFunction
import app.ui.content.LifecycleBinderCoroutine
import app.ui.content.SuspendTask

import android.os.Bundle

import androidx.lifecycle.viewModelScope
import androidx.lifecycle.j1_2
import androidx.lifecycle.MutableLiveData

import app.viewmodel.ModeMappings

import app.cast.CastEvent

import app.navigation.NavigationRef
import app.navigation.RouteGraph
import app.navigation.NavStackItem

import app.deeplink.DeepLinkRequest

import app.common2.TaskDispatcher

import kotlinx.coroutines.launch

import kotlin.NoWhenBranchMatchedException

import app.log.TaggedLogger

import app.common2.RemoteConfigManager

import app.account.AccountLayoutUtils

import app.components.AppComponents

import app.event.EventChannel

open class DataPreferencesBaseViewModel : UserContextViewModel() {
    override val tag = "DataPreferencesViewModel"

    var preferences: DataPreferences? = null
        private set

    private val logger2 = TaggedLogger(tag, null, null)

    private val loadingState = MutableLiveData(LoadingState.LOADING)

    lateinit var navigation: CastEvent
        private set

    var taskDispatcher: TaskDispatcher? = null

    var remoteConfigManager: RemoteConfigManager? = null

    var eventChannel: EventChannel? = null

    fun logTag(): String {
        return tag
    }

    val loadingStateView = loadingState

    // With a single destination left, rebuilds the parent task from the launching deep link; otherwise pops the back stack.
    fun navigateUp() {
        val navControllerWrapper = navigation.navController as NavigationRef
        val navHostFragment = navControllerWrapper.core
        val rootActivity = navControllerWrapper.activity

        // With one entry left, popping is replaced by rebuilding the parent task below.
        if (navControllerWrapper.backStackDepth() == 1) {
            val extras = if (rootActivity != null && rootActivity.intent != null) rootActivity.intent.extras else null

            val deepLinkIds = extras?.getIntArray("android-support-nav:controller:deepLinkIds")

            // No deep-link ids in the launching intent: climb the graph to the first parent whose
            // start destination is not the one just left, and restart there.
            if (deepLinkIds == null) {
                val deepLinkMatch = navHostFragment.currentDestination()!!

                var lastDestinationId = deepLinkMatch.core.id
                var navGraph = deepLinkMatch.parent

                while (navGraph != null) {
                    val navDestination = navGraph.core
                    // A parent starting at the destination just left would reopen the same screen,
                    // so climbing continues.
                    if (navGraph.graphCore.startDestinationId != lastDestinationId) {
                        val navArgs = AppComponents.bundleOf()

                        // The launching intent and the arguments its URI matches are forwarded, so
                        // the rebuilt destination still sees the deep link.
                        if (rootActivity != null && rootActivity.intent != null && rootActivity.intent.data != null) {
                            val deepLinkIntent = rootActivity.intent
                            navArgs.putParcelable("android-support-nav:controller:deepLinkIntent", deepLinkIntent)

                            val navController = navHostFragment.rootGraph()
                            val requestIntent = rootActivity.intent
                            val deepLinkRequest = DeepLinkRequest(
                                requestIntent.data,
                                requestIntent.action,
                                requestIntent.type,
                                10
                            )

                            val deepLinkMatch2 = navController.matchDeepLink(deepLinkRequest, navController)
                            if (deepLinkMatch2?.args != null) {
                                val deepLinkArgs = deepLinkMatch2.destination.addDefaultArgs(deepLinkMatch2.args)
                                if (deepLinkArgs != null) {
                                    navArgs.putAll(deepLinkArgs)
                                }
                            }
                        }

                        val builder = j1_2(navControllerWrapper)
                        val navDestId = navDestination.id
                        builder.f.clear()
                        builder.f.add(NavStackItem(navDestId, null))
                        if (builder.e != null) {
                            builder.D()
                        }
                        builder.d.putExtra("android-support-nav:controller:deepLinkExtras", navArgs)
                        builder.o().c()

                        // Finished after the rebuilt task starts, so this screen does not stay
                        // behind it.
                        rootActivity?.finish()
                        return
                    }

                    lastDestinationId = navDestination.id
                    navGraph = navGraph.parent
                }
                // Reached the root without finding a different start destination; nothing happens.
                return
            }

            if (navControllerWrapper.deepLinkHandled) {
                val validActivity = rootActivity!!
                val deepLinkIntent = validActivity.intent
                // These asserts hold because the same extras already yielded non-null deep-link
                // ids above.
                val deepLinkExtras = deepLinkIntent.extras!!

                val deepLinkIds = deepLinkExtras.getIntArray("android-support-nav:controller:deepLinkIds")!!
                val deepLinkIdsList = deepLinkIds.toMutableList()

                val deepLinkArgs = deepLinkExtras.getParcelableArrayList<Bundle>("android-support-nav:controller:deepLinkArgs")

                // The last id is the screen now shown and is dropped; the rest become the new
                // stack. Example: ids [10, 20, 30] rebuild [10, 20].
                if (deepLinkIdsList.size >= 2) {
                    var destId = deepLinkIdsList.removeLast()
                    // Args are dropped in step with the ids to keep their indexes aligned.
                    deepLinkArgs?.removeLast()

                    val navController2 = navHostFragment.graph()
                    val destinationNode = ModeMappings.findDestination(destId, navController2, null, false)

                    // A graph id is turned into its start destination so it can be compared with
                    // the current destination's id.
                    if (destinationNode is RouteGraph) {
                        destId = AccountLayoutUtils.findStartDestination(destinationNode).core.id
                    }

                    val currentGraph = navHostFragment.currentDestination()
                    // The stack is rebuilt only when the dropped id is the screen now shown;
                    // otherwise nothing happens.
                    if (currentGraph != null && destId == currentGraph.core.id) {
                        val builder = j1_2(navControllerWrapper)
                        val navArgs = AppComponents.bundleOf()
                        navArgs.putParcelable("android-support-nav:controller:deepLinkIntent", deepLinkIntent)

                        val deepLinkExtrasArgs = deepLinkExtras.getBundle("android-support-nav:controller:deepLinkExtras")
                        if (deepLinkExtrasArgs != null) {
                            navArgs.putAll(deepLinkExtrasArgs)
                        }
                        builder.d.putExtra("android-support-nav:controller:deepLinkExtras", navArgs)

                        var index = 0

                        for (deepLinkId in deepLinkIdsList) {
                            // When deepLinkArgs is present, it is expected to have an entry at
                            // every remaining index.
                            val navStackItem = NavStackItem(deepLinkId, if (deepLinkArgs != null) deepLinkArgs[index] else null)
                            builder.f.add(navStackItem)
                            if (builder.e != null) {
                                builder.D()
                            }
                            index++
                        }

                        builder.o().c()

                        validActivity.finish()
                        return
                    }
                }
            }
            return
        }
        navControllerWrapper.popBackStack()
    }

    /**
     * navigateUp reads the lateinit navigation, so it throws until this has run.
     */
    fun setNavigation(navigation: CastEvent) {
        this.navigation = navigation
        register(DispatchingFunction(this, 5))
    }

    fun syncPreferences() {
        val userContext = findUserContext()
        // Without a user context nothing is synced and no error is raised.
        if (userContext != null) {
            viewModelScope.launch(
                block = LifecycleBinderCoroutine(this, userContext, null, 15)
            )
        }
    }

    fun updatePreferences(preferences: DataPreferences?) {
        // Unchanged preferences are ignored, so repeated values neither log nor publish.
        if (this.preferences != preferences) {
            this.preferences = preferences
            logger2.debug("Set preferences to $preferences")

            publishState()
        }
    }

    open fun updateToggle(toggle: ConsentType, setting: Boolean): Boolean {
        val settingStr = if (setting) "Yes" else "No"
        logger2.debug("Setting toggle $toggle to $settingStr")

        // Holds the previous value; null (no preferences or unset field) never equals setting, so
        // the first set reports a change.
        var valueChanged: Boolean? = null
        val preferences = this.preferences

        when (toggle.ordinal) {
            0 -> {
                valueChanged = preferences?.newsletters
                updatePreferences(
                    preferences?.copy(newsletters = setting) ?: DataPreferences(newsletters = setting)
                )
            }
            1 -> {
                valueChanged = preferences?.marketingAndPromotions
                updatePreferences(
                    preferences?.copy(marketingAndPromotions = setting)
                        ?: DataPreferences(marketingAndPromotions = setting)
                )
            }
            2 -> {
                valueChanged = preferences?.personalizeAds
                updatePreferences(
                    preferences?.copy(personalizeAds = setting)
                        ?: DataPreferences(personalizeAds = setting)
                )
            }
            else -> throw NoWhenBranchMatchedException()
        }

        // Publishes even when the value is unchanged, so observers hear of every toggle.
        publishState()
        return valueChanged != setting
    }

    fun publishState() {
        viewModelScope.launch(
            block = SuspendTask(4, this, null)
        )
    }
}
