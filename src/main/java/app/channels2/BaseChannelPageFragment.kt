/*
 * Renders a Compose channel list screen whose state comes from a ChannelsViewModel that each
 * subclass supplies, along with the list context and the source to load. On attach, the view model
 * is handed to the activity module's channels delegate. On view creation it is wired in this
 * order: navigation, restarted updates, the now-playing listener, followed-channel population,
 * event observation and then a first load. The screen reads its state from the view model and
 * passes user actions back to it, and a refresh runs loadChannels again.
 */
package app.channels2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import channels.ChannelsEvent
import app.channel.follow.ChannelsView
import app.channel.follow.ChannelsViewModel
import app.channel.follow.FilterItem
import channelsnavigation.ChannelsViewImpl
import composeui.createComposeView
import injection.activityModule
import kotlinx.coroutines.launch
import app.filters.ListContext
import navigation.navController

abstract class BaseChannelPageFragment : Fragment() {

    /**
     * This is called afresh at each use, so the screen, the event observer and loadChannels each
     * use whatever instance it returns at that moment.
     */
    abstract fun getChannelsViewModel(): ChannelsViewModel
    abstract fun getContentType(): ListContext
    abstract fun getSource(): FilterItem

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activityModule(this).createChannelsDelegate(getChannelsViewModel())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return createComposeView(
            fragment = this,
            content = {
                ChannelsScreen(
                    pagerListState = getChannelsViewModel().savedState,
                    pagerDisplayState = getChannelsViewModel().connectivityMode,
                    onSelectChannel = getChannelsViewModel()::onSelectChannel,
                    onLoadChannelScheduleSelect = getChannelsViewModel()::onLoadChannelSchedule,
                    onSelectContentFilterSelect = getChannelsViewModel()::onContentFilterSelected,
                    onRefreshChannels = { loadChannels() },
                    getQueueActions = { }
                )
            }
        )
    }

    /**
     * The one object this returns is set as both the view model's navigation and its content
     * filter.
     */
    open fun createNavigation(): ChannelsView = ChannelsViewImpl(navController)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val viewModel = getChannelsViewModel()
        val navigation = createNavigation()
        viewModel.navigation = navigation
        viewModel.contentFilter = navigation
        // The upsell state that the channel cells wait for.
        viewModel.restartUpdates()
        // Register the view model's listener for now-playing info updates.
        val notifier = viewModel.onDisplayNowPlayingInfoUpdateUseCase.repository
        val listener = viewModel.nowPlayingListener
        // Adding the listener and then calling distinct keeps a single copy when the view is
        // created again. For example, [a, L] plus L gives [a, L, L], which distinct turns back
        // into [a, L].
        notifier.subscribers = (notifier.subscribers + listener).distinct()
        // This runs in the view model's scope, so it is not cancelled when the view is destroyed.
        viewModel.viewModelScope.launch { viewModel.populateFollowedChannels() }
        // Observing with the view lifecycle owner stops delivery once the view is gone.
        // SetMobileNowPlaying events are received but ignored here.
        getChannelsViewModel().events.observe(viewLifecycleOwner) { event ->
            when (event) {
                is ChannelsEvent.SetMobileNowPlaying -> {
                }

                is ChannelsEvent.SetContentType -> {
                    getChannelsViewModel().setContentFilters(event.channelFilter.type)
                }

            }
        }
        // The first load comes last, after navigation and the content filter are already set on
        // the view model.
        loadChannels()
    }

    fun loadChannels() {
        val viewModel = getChannelsViewModel()
        val source = getSource()
        // Each call launches a separate coroutine, and nothing here cancels an earlier one, so
        // repeated refreshes can overlap.
        viewModel.viewModelScope.launch { viewModel.load(source) }
    }
}
