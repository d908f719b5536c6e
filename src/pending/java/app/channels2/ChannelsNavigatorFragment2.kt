package app.channels2

import activitylisteners.ChannelsActivityListener
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelLazy
import app.channel.follow.ChannelsMode
import app.channel.follow.ChannelsNavigatorViewModel
import app.channel.follow.ChannelsViewModel2
import app.channel.follow.FilterItem
import composeui.createComposeView
import filterusecases.ChannelFilterUseCase
import injection.activityModule
import app.filters.ListContext
import listcontext.NavigatorListContext
import nowplayingusecases.DisplayNowPlayingInfoUseCase
import playbackactions.PlaybackActionsUseCase
import app.usecases.KeepScreenOnUseCase
import app.common2.TaskDispatcher

class ChannelsNavigatorFragment2 : BaseChannelPageFragment() {

    /**
     * This view model is resolved from the owner that W() returns, not from this fragment. Both
     * W() and the lookup are deferred until the first access.
     */
    val navigatorViewModel: ChannelsNavigatorViewModel by lazy { W() }.let { owner ->
        ViewModelLazy(
            ChannelsNavigatorViewModel::class,
            { owner.value.viewModelStore },
            { owner.value.defaultViewModelProviderFactory },
            { owner.value.defaultViewModelCreationExtras }
        )
    }

    val channelsViewModel: ChannelsViewModel2 by viewModels()

    /**
     * The content type and source are fixed here and never depend on fragment arguments, unlike
     * ChannelPageFragment.
     */
    val contentType = NavigatorListContext

    val source = ChannelsMode

    /**
     * Keeping a single instance lets removeListener in M and N match the listener that was added.
     */
    val activityListener = ChannelsActivityListener(this, 3)

    /**
     * These assignments run after super.C. Any of these fields that the base injection has already
     * set are overwritten here.
     */
    override fun C(context: Context) {
        super.C(context)
        val mainActivityModule = activityModule(this)
        val viewModel = getChannelsViewModel()

        viewModel.audioPlayerController = mainActivityModule.audioPlayerController()
        viewModel.connectivityState = mainActivityModule.connectivityState()
        viewModel.viewNavigation = mainActivityModule.viewNavigation()
        viewModel.applicationScope = mainActivityModule.applicationScope()
        val appComponent = mainActivityModule.appComponent
        viewModel.cacheManager = appComponent.cacheManager()
        viewModel.appFeatures = appComponent.appFeaturesProvider.get()
        viewModel.playerModule = mainActivityModule.playerModule()
        viewModel.channelFilterUseCase = ChannelFilterUseCase(appComponent.channelFiltersManagerProvider.get(), 2)
        viewModel.appConfiguration = appComponent.appConfiguration()
        viewModel.queueState = mainActivityModule.queueState()
        mainActivityModule.nowPlayingInfo()
        mainActivityModule.playbackState()
        PlaybackActionsUseCase(appComponent.playbackRepositoryProvider.get(), appComponent.playbackSettingsProvider.get())
        viewModel.sessionManager = appComponent.sessionManagerProvider.get()
        viewModel.keepScreenOnUseCase = KeepScreenOnUseCase(appComponent.nowPlayingNotifierProvider.get())
        viewModel.onDisplayNowPlayingInfoUpdateUseCase =
            DisplayNowPlayingInfoUseCase(appComponent.nowPlayingNotifierProvider.get(), 0)
        mainActivityModule.navigationIndicator()
        viewModel.channelsRepository = appComponent.channelsRepository()
        viewModel.channelActions = mainActivityModule.channelActions()
        // A new TaskDispatcher is built on every call, so a re-attached fragment's view model gets
        // a fresh one.
        viewModel.taskDispatcher = TaskDispatcher(
            appComponent.userRepositoryProvider.get(),
            appComponent.crashlyticsLoggerProvider.get()
        )
    }

    override fun getChannelsViewModel(): ChannelsViewModel2 = channelsViewModel

    override fun getContentType(): ListContext = contentType
    override fun getSource(): FilterItem = source

    override fun M() {
        W().removeListener(activityListener)
        a0_3 = true
    }

    /**
     * Removing before adding keeps the listener registered at most once, even if N runs twice
     * without M in between.
     */
    override fun N() {
        a0_3 = true
        W().apply {
            removeListener(activityListener)
            addListener(activityListener)
        }
    }

    /**
     * This replaces the base ChannelsScreen content. Channel loading still starts from the
     * inherited R through loadChannels().
     */
    override fun F(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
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
