/*
 * The channels navigator screen. It uses a fragment-scoped ChannelsViewModel2 for the list and an
 * activity-scoped ChannelsNavigatorViewModel for tabs and navigation. onAttach fills both view
 * models with dependencies from the activity module and app component, and it sets the starting
 * tab once per activity view model. onViewCreated runs the base wiring and load, then starts
 * navigation that follows the user context; onDestroyView cancels that navigation. While the
 * fragment is resumed, a listener is registered for the activity's new intents.
 */
package app.channels2

import activitylisteners.ChannelsActivityListener
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.channel.follow.ChannelsMode
import app.channel.follow.ChannelsNavigatorViewModel
import app.channel.follow.ChannelsViewModel2
import app.channel.follow.FilterItem
import composeui.createComposeView
import app.playback.ChannelsQueryProvider as ChannelFilterUseCase
import injection.activityModule
import app.filters.ListContext
import app.filters.Followed as NavigatorListContext
import app.nowplaying.OnDisplayNowPlayingInfoUpdateUseCase as DisplayNowPlayingInfoUseCase
import playbackactions.PlaybackActionsUseCase
import app.usecases.KeepScreenOnUseCase
import app.common2.TaskDispatcher
import app.navigation3.ContentNavigation
import navigation.navController
import com.obrezo.jr.R

class ChannelsNavigatorFragment2 : BaseChannelPageFragment() {

    /**
     * The view model store, factory and creation extras all come from the activity. The view model
     * therefore outlives this fragment and is shared with anything else scoped to the same
     * activity.
     */
    val navigatorViewModel: ChannelsNavigatorViewModel by lazy { requireActivity() }.let { owner ->
        ViewModelLazy(
            ChannelsNavigatorViewModel::class,
            { owner.value.viewModelStore },
            { owner.value.defaultViewModelProviderFactory },
            { owner.value.defaultViewModelCreationExtras }
        )
    }

    @get:JvmName("getChannelsViewModel2") // its getter would clash with getChannelsViewModel()
    val channelsViewModel: ChannelsViewModel2 by viewModels()

    /**
     * The content type and source are fixed, so getContentType and getSource ignore the arguments.
     */
    val contentType = NavigatorListContext

    val source = ChannelsMode

    /**
     * One listener instance per fragment, so the same object is both added and removed.
     */
    val activityListener = ChannelsActivityListener(this, 3)

    /**
     * super.onAttach has already passed the view model to the channels delegate. The assignments
     * below replace any values left from an earlier attach.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val mainActivityModule = activityModule(this)
        val viewModel = getChannelsViewModel()

        viewModel.billingHelper = mainActivityModule.createBillingUseCase()
        viewModel.multiTaskHandler = mainActivityModule.createPlaybackHelper()
        viewModel.userContextDispatcher = mainActivityModule.createProviderDispatcher2()
        viewModel.billingDispatcher = mainActivityModule.createProviderDispatcher()
        val appComponent = mainActivityModule.appComponent
        viewModel.cacheManager = appComponent.sourceInteractor()
        viewModel.appFeatures = appComponent.appFeaturesProvider.get()
        viewModel.analytics = mainActivityModule.createTaggedDispatcher()
        viewModel.channelsQueryProvider = ChannelFilterUseCase(appComponent.channelFiltersManagerProvider.get(), 2)
        viewModel.queueController = appComponent.stateInteractor()
        viewModel.favoritesUseCase = mainActivityModule.createFollowedChannelsDelegate()
        mainActivityModule.createMembershipHelper()
        mainActivityModule.createPerformanceDataProducer()
        PlaybackActionsUseCase(appComponent.playbackRepositoryProvider.get(), appComponent.playbackSettingsProvider.get())
        // This cast throws ClassCastException if the provider returns any other type.
        viewModel.channelCurrentTrackManager = appComponent.contentPlaybackProvider.get() as app.nowplaying.ChannelCurrentTrackManager
        viewModel.pageNavigator = KeepScreenOnUseCase(appComponent.nowPlayingNotifierProvider.get())
        viewModel.onDisplayNowPlayingInfoUpdateUseCase =
            DisplayNowPlayingInfoUseCase(appComponent.nowPlayingNotifierProvider.get())
        mainActivityModule.createTrackPlayerInfoObserver()
        viewModel.onOfflineEnabledChannelsUpdateUseCase = mainActivityModule.createOfflineContentFlows()
        viewModel.updateFollowedChannelsUseCase = mainActivityModule.channelActions()
        // The navigator opens once on the arguments' list, or without one on the followed
        // channels when the member follows any, else on the popular ones.
        navigatorViewModel.haveFollowedChannelsUseCase = viewModel.favoritesUseCase
        navigatorViewModel.playerController = mainActivityModule.createPlayerController()
        navigatorViewModel.userStateManager = mainActivityModule.createUserStateManager()
        navigatorViewModel.subscriptionHelper = mainActivityModule.createSubscriptionHelper()
        navigatorViewModel.chipProvider = appComponent.chipProvider.get()
        navigatorViewModel.cacheManager = appComponent.createCacheManager()
        // The flag lives on the activity-scoped view model, so updateTab runs only once for that
        // view model. Coming back to this fragment later does not reset the tab.
        if (!navigatorViewModel.isInitialized) {
            navigatorViewModel.isInitialized = true
            // With no arguments, an empty bundle is read, so filterKey is null.
            val filterKey = ChannelsNavigatorFragmentArgs.fromBundle(arguments ?: Bundle()).filterKey
            navigatorViewModel.viewModelScope.launch { navigatorViewModel.updateTab(filterKey) }
        }
        viewModel.taskDispatcher = TaskDispatcher(
            appComponent.userRepositoryProvider.get(),
            appComponent.crashlyticsLoggerProvider.get()
        )
    }

    /**
     * The narrower return type still overrides the base method, so the base class works with this
     * same ChannelsViewModel2.
     */
    override fun getChannelsViewModel(): ChannelsViewModel2 = channelsViewModel

    override fun getContentType(): ListContext = contentType
    override fun getSource(): FilterItem = source

    /**
     * The home screen asks its sign-in gate: a signed-out user goes to the tour; a confirmed one gets
     * the home screen's settings (toolbar, drawer), which follow each later user context.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // super runs first, so the base wiring and the first load come before navigation starts.
        super.onViewCreated(view, savedInstanceState)
        navigatorViewModel.navigateOnUserContextConfirmed(ContentNavigation(navController, R.id.channelsNavigatorFragment))
    }

    /** The activity holds the view model: its settings stop following the user context when the home screen is left. */
    override fun onDestroyView() {
        super.onDestroyView()
        // navigationJob may be null, and then nothing is cancelled.
        navigatorViewModel.navigationJob?.cancel()
    }

    override fun onPause() {
        // The listener is removed before super.onPause, so no new intent reaches it while the
        // fragment is paused.
        requireActivity().removeOnNewIntentListener(activityListener)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The title is set on each resume, so it comes back after another screen changes it.
        requireActivity().setTitle(R.string.nav_channels)
        requireActivity().apply {
            // Removing before adding keeps at most one registration of this listener.
            removeOnNewIntentListener(activityListener)
            addOnNewIntentListener(activityListener)
        }
    }

    /**
     * This replaces the base class's screen with the navigator view, which is given both view
     * models.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return createComposeView(
            fragment = this,
            content = {
                ChannelsNavigatorView(
                    channelsViewModel = channelsViewModel,
                    navigatorViewModel = navigatorViewModel
                )
            }
        )

    }
}
