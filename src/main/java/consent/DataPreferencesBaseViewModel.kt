/*
 * Holds the member's data-preference choices for the consent dialog and the privacy settings
 * screen, turns toggle events into updated preferences, and saves them through launched tasks. A
 * checked toggle goes through onConsentToggled, updateToggle and updatePreferences, which
 * publishes state only when the value actually changed. Closing the dialog calls syncPreferences,
 * which launches a sync task only when a user context exists. setNavigation must run before any
 * link or navigation handler, since those read the lateinit navigation. navigateUp either pops the
 * back stack or, when a single destination is left, rebuilds the parent task from the launching
 * deep link.
 */
package consent

import app.main.UserContextViewModel

import app.consent.DataPreferences

import android.os.Bundle

import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDeepLinkBuilder
import androidx.lifecycle.MutableLiveData

import datapreferences.DataPreferencesNavigation

import app.navhost.NavigationRef
import androidx.navigation.NavGraph
import androidx.navigation.NavGraph.Companion.findStartDestination

import androidx.navigation.NavDeepLinkRequest

import usecases.GetDataPreferencesUseCase

import kotlinx.coroutines.launch

import kotlin.NoWhenBranchMatchedException

import app.log.TaggedLogger

import usecases.SubmitDataPreferencesUseCase

import advertising.AdvertisingPartnerInfoLinkProvider
import android.widget.CompoundButton
import toggles.ToggleGroup
import app.navigation3.WebLinks
import app.player.OnboardingConstants
import com.obrezo.jr.R

import androidx.core.os.bundleOf

open class DataPreferencesBaseViewModel : UserContextViewModel() {
    override val tag = "DataPreferencesViewModel"

    /**
     * Null until a load or a first toggle sets it, and only updatePreferences writes it.
     */
    var preferences: DataPreferences? = null
        private set

    val logger2 = TaggedLogger(tag, null, null)

    /**
     * Starts as LOADING, so observers see a loading state before any task has published.
     */
    val loadingState = MutableLiveData(LoadingState.LOADING)

    /**
     * Reading this before setNavigation throws UninitializedPropertyAccessException, so no link or
     * navigation handler works until then.
     */
    lateinit var navigation: DataPreferencesNavigation
        private set

    var taskDispatcher: GetDataPreferencesUseCase? = null

    var remoteConfigManager: SubmitDataPreferencesUseCase? = null

    var eventChannel: Any? = null

    /** The member's context and the ad tracker, as the activity component hands them over. */
    var authRepository: zm.UserContextReader? = null
        set(value) {
            // A non-null reader also replaces onUserContextUpdateUseCase with one built on its
            // userContextManager, while null leaves the previous use case in place.
            field = value
            // The member's context reaches the view model through the base's use case.
            value?.let { onUserContextUpdateUseCase = app.user.usecase.OnUserContextUpdateUseCase(it.userContextManager) }
        }
    var adTracker: app.ads.AdTracker? = null

    /** Handed on to the navigation that the screens build: the ad provider's and its partners' pages. */
    var advertisingPartnerInfoLinkProvider: AdvertisingPartnerInfoLinkProvider = AdvertisingPartnerInfoLinkProvider(17)

    /** Fires when the data-preferences dialog is to close. */
    val dismissEvent = MutableLiveData<Any?>()

    fun onAdProviderLinkClicked() {
        WebLinks.openExternally(navigation.navController.context, advertisingPartnerInfoLinkProvider.adProviderInfoUrl)
    }

    fun onPartnersLinkClicked() {
        WebLinks.openExternally(navigation.navController.context, advertisingPartnerInfoLinkProvider.partnersInfoUrl)
    }

    /**
     * One button of a yes/no pair was checked or unchecked: checking one unchecks the other and
     * sets the choice (yes or no); an unchecked button sets nothing.
     */
    fun onConsentToggled(toggle: ConsentType, group: ToggleGroup, button: CompoundButton, isChecked: Boolean) {
        // When group.select below unchecks the partner button, that uncheck comes back here with
        // isChecked false and stops, so only the checked button sets the choice.
        if (!isChecked) return
        group.select(button)
        // The choice is yes only when the checked button is the group's yes button, and any other
        // button counts as no.
        updateToggle(toggle, button == group.buttons.yes)
    }

    /** The data-preferences dialog closed (its save button): the choices are saved. */
    fun dataPolicyCheckDialogDismissed() {
        syncPreferences()
    }

    /** Opens the privacy settings screen, where each choice can be changed. */
    fun onSettingsClicked() {
        navigation.navController.navigate(R.id.privacySettingsFragment)
    }

    fun onTermsOfServiceClicked() {
        WebLinks.open(navigation.navController, OnboardingConstants.termsOfServiceUrl.toString(), true)
    }

    fun onPrivacyPolicyClicked() {
        WebLinks.open(navigation.navController, OnboardingConstants.termsOfPrivacyUrl.toString(), true)
    }

    fun logTag(): String {
        return tag
    }

    val loadingStateView = loadingState

    // With a single destination left, rebuilds the parent task from the launching deep link; otherwise pops the back stack.
    fun navigateUp() {
        // The cast throws ClassCastException if the controller is not a NavigationRef.
        val navControllerWrapper = navigation.navController as NavigationRef
        val navHostFragment = navControllerWrapper
        val rootActivity = navigation.activity

        // Counts back-stack entries that are real destinations, not graphs. Exactly one means
        // popping would leave nothing to show.
        if (navControllerWrapper.currentBackStack.value.count { it.destination !is NavGraph } == 1) {
            val extras = if (rootActivity != null && rootActivity.intent != null) rootActivity.intent.extras else null

            // If this extra is missing, the activity was not started through the controller's
            // explicit deep link, so the code walks up the graph instead.
            val deepLinkIds = extras?.getIntArray("android-support-nav:controller:deepLinkIds")

            if (deepLinkIds == null) {
                val deepLinkMatch = navHostFragment.currentDestination!!

                var lastDestinationId = deepLinkMatch.id
                var navGraph = deepLinkMatch.parent

                // Walks up the parents while lastDestinationId tracks the child just left. The
                // first graph whose start is not that child becomes the target. For example, if X
                // is the start of graph G1 and G1 is not the start of root R, the task is rebuilt
                // at R.
                while (navGraph != null) {
                    val navDestination = navGraph
                    if (navGraph.startDestinationId != lastDestinationId) {
                        val navArgs = bundleOf()

                        // Only an intent carrying data is passed along, together with any
                        // arguments its deep link matches in the graph.
                        if (rootActivity != null && rootActivity.intent != null && rootActivity.intent.data != null) {
                            val deepLinkIntent = rootActivity.intent
                            navArgs.putParcelable("android-support-nav:controller:deepLinkIntent", deepLinkIntent)

                            val navController = navHostFragment.graph
                            val requestIntent = rootActivity.intent
                            val deepLinkRequest = NavDeepLinkRequest(
                                requestIntent.data,
                                requestIntent.action,
                                requestIntent.type
                            )

                            val deepLinkMatch2 = navController.matchDeepLink(deepLinkRequest)
                            if (deepLinkMatch2?.matchingArgs != null) {
                                // Merges the matched destination's default arguments with the
                                // arguments taken from the link.
                                val deepLinkArgs = deepLinkMatch2.destination.addInDefaultArgs(deepLinkMatch2.matchingArgs)
                                if (deepLinkArgs != null) {
                                    navArgs.putAll(deepLinkArgs)
                                }
                            }
                        }

                        val builder = NavDeepLinkBuilder(navControllerWrapper.context).setGraph(navControllerWrapper.graph)
                        val navDestId = navDestination.id
                        builder.setDestination(navDestId, null)
                        builder.setArguments(navArgs)
                        // The rebuilt task is started first and this activity is then finished, so
                        // the new task takes the place of the current one.
                        builder.createTaskStackBuilder().startActivities()

                        rootActivity?.finish()
                        return
                    }

                    lastDestinationId = navDestination.id
                    navGraph = navGraph.parent
                }
                // Reached when each level's start destination is the child below it, so nothing
                // happens.
                return
            }

            // Reads a private field of NavController by reflection. The task is rebuilt only if
            // the controller handled the deep link.
            if (navControllerWrapper.deepLinkHandled()) {
                val validActivity = rootActivity!!
                val deepLinkIntent = validActivity.intent
                val deepLinkExtras = deepLinkIntent.extras!!

                val deepLinkIds = deepLinkExtras.getIntArray("android-support-nav:controller:deepLinkIds")!!
                val deepLinkIdsList = deepLinkIds.toMutableList()

                val deepLinkArgs = deepLinkExtras.getParcelableArrayList<Bundle>("android-support-nav:controller:deepLinkArgs")

                // Needs at least two ids. The last id, which is the current screen, is removed
                // with its arguments, and the rest form the parent chain.
                if (deepLinkIdsList.size >= 2) {
                    var destId = deepLinkIdsList.removeLast()
                    deepLinkArgs?.removeLast()

                    val navController2 = navHostFragment.graph
                    val destinationNode = navController2.findNode(destId)

                    if (destinationNode is NavGraph) {
                        // A graph id is replaced by its start destination before it is compared
                        // with the current one.
                        destId = destinationNode.findStartDestination().id
                    }

                    val currentGraph = navHostFragment.currentDestination
                    // Rebuilds only when the removed id is the current destination. For ids [A, B]
                    // with B current, the new task holds just A.
                    if (currentGraph != null && destId == currentGraph.id) {
                        val builder = NavDeepLinkBuilder(navControllerWrapper.context).setGraph(navControllerWrapper.graph)
                        val navArgs = bundleOf()
                        navArgs.putParcelable("android-support-nav:controller:deepLinkIntent", deepLinkIntent)

                        val deepLinkExtrasArgs = deepLinkExtras.getBundle("android-support-nav:controller:deepLinkExtras")
                        if (deepLinkExtrasArgs != null) {
                            navArgs.putAll(deepLinkExtrasArgs)
                        }
                        builder.setArguments(navArgs)

                        var index = 0

                        for (deepLinkId in deepLinkIdsList) {
                            // Arguments are taken by position, in step with the ids. Both lists
                            // lost their last entry above, so they stay aligned.
                            builder.addDestination(deepLinkId, if (deepLinkArgs != null) deepLinkArgs[index] else null)
                            index++
                        }

                        builder.createTaskStackBuilder().startActivities()

                        validActivity.finish()
                        return
                    }
                }
            }
            // Any other single-destination case leaves navigation unchanged.
            return
        }
        // With more than one destination on the stack, up is an ordinary pop.
        navControllerWrapper.popBackStack()
    }

    fun setNavigation(navigation: DataPreferencesNavigation) {
        this.navigation = navigation
        onUserContext(DataPreferencesUserContextHandler(this))
    }

    fun syncPreferences() {
        // With no user context the save is skipped silently.
        val userContext = findUserContext()
        if (userContext != null) {
            viewModelScope.launch(
                block = DataPreferencesSyncTask(this, userContext)
            )
        }
    }

    fun updatePreferences(preferences: DataPreferences?) {
        // Compared with equals, so an equal value causes no log line and no publish.
        if (this.preferences != preferences) {
            this.preferences = preferences
            logger2.debug("Set preferences to $preferences")

            publishState()
        }
    }

    /**
     * Returns true when the new setting differs from the previous field. A null previous value, or
     * no preferences at all, also counts as changed: for newsletters null and setting false, null
     * != false gives true.
     */
    open fun updateToggle(toggle: ConsentType, setting: Boolean): Boolean {
        val settingStr = if (setting) "Yes" else "No"
        logger2.debug("Setting toggle $toggle to $settingStr")

        var valueChanged: Boolean? = null
        val preferences = this.preferences

        // Ordinals 0, 1 and 2 select newsletters, marketingAndPromotions and personalizeAds. Any
        // higher ordinal throws NoWhenBranchMatchedException.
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

        // Runs even when updatePreferences found no change, so an unchanged toggle still launches
        // one state task and a changed toggle launches two.
        publishState()
        return valueChanged != setting
    }

    fun publishState() {
        // Launched in viewModelScope, so the task is cancelled when the view model is cleared.
        viewModelScope.launch(
            block = DataPreferencesStateTask(this)
        )
    }
}

/** Whether the controller handled the launching intent's deep link; NavController keeps this to itself. */
private fun NavigationRef.deepLinkHandled(): Boolean =
    androidx.navigation.NavController::class.java.getDeclaredField("deepLinkHandled").apply { isAccessible = true }.getBoolean(this)
