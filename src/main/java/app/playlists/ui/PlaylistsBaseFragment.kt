/*
 * Base for the playlists screens. onAttach fills a per-fragment PlaylistsViewModel with use cases
 * and helpers from the fragment component. onViewCreated then sets navigation and the subclass's
 * source on it, sends a screen event, restarts its load and refresh jobs, and builds a playlists
 * stream chosen by that source, which is collected for the view's lifetime. onAttach precedes
 * onViewCreated in the fragment lifecycle, so getPlaylistsUseCase,
 * onFollowedPlaylistsUpdateUseCase and the analytics use case are set before they are read.
 * Subclasses supply getSource and may replace createNavigation or onCreateView.
 */
package app.playlists.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.callbacks.FragmentCallback
import app.common.NavigationUtils
import app.converters.TaggedEntityMapper
import app.coroutine.ChildScopeRunner
import app.coroutines.CoroutineLauncher
import app.db.PlaylistQueryAction as PlaylistsByTagQuery
import app.db.PlaylistQueryAction2 as PlaylistsQuery
import app.entities.EntityMapper
import app.flow.DataStream
import app.flow.FlowUtils
import app.flow.StartingStream
import app.flowops.BlockStream
import app.flowops.StreamWrapper
import app.flowops.TransformingStream
import injection.FragmentComponentUtil
import app.library.FollowedSource
import app.library.PerformanceDataProducer
import app.library.PlaylistRequest
import app.library.PlaylistsFlowCollector
import app.library.PlaylistsSource
import app.library.PlaylistsViewModel
import app.library.Tag
import session.PlaylistsSyncManager
import app.observers.ObserverAdapter
import offline.content.OfflineContentHolder
import app.playlists.CacheCombineTransform as PlaylistsCombiner
import app.playlists.PlaylistSuspendLambda as PlaylistsStartHandler
import app.playlists.navigation.PlaylistsNavigator
import app.playlists.usecases.PlaylistFilterHolder
import app.playlists.usecases.PlaylistsRepositoryHolder
import app.results.ResultMapper
import app.storage.DatabaseStreams
import app.streams.StreamOperators
import app.transform.StreamMapping
import app.ui.compose.ComposeViewFactory

abstract class PlaylistsBaseFragment : Fragment() {

    /**
     * viewModels() ties this instance to the fragment, not to the navigation graph, so it survives
     * configuration changes but is not shared with sibling playlists fragments.
     */
    val viewModel: PlaylistsViewModel by viewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Each attach overwrites all of these fields with objects from the current fragment's
        // component, so a view model kept across recreation stops holding the old fragment's
        // dependencies.
        val component = FragmentComponentUtil.component(this)
        viewModel.apply {
            authHelper = component.createAuthHelper()
            playbackHelper = component.createPlaybackHelper()
            subscriptionHelper = component.createSubscriptionHelper()
            dataPreferences = component.createDataPreferencesUseCase()
            val appComponent = component.appComponent
            offlineCacheManager = appComponent.createCacheManager()
            getPlaylistsUseCase = PlaylistsRepositoryHolder(appComponent.loginSource.get(), 1)
            getPlaylistsByTagUseCase = PlaylistFilterHolder(appComponent.loginSource.get(), 1)
            onFollowedPlaylistsUpdateUseCase = component.createFollowedPlaylistsDelegate()
            cacheManager = component.createTaggedDispatcher()
            this.sendScreenOpenedAnalyticsUseCase = component.memberServices()
            this.onOfflineEnabledPlaylistsUpdateUseCase =
                OfflineContentHolder(appComponent.offlineContentManager.get(), 0)
            component.injectPremiumUpsell(this)
        }

    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // FollowedPlaylistsFragment overrides this with its own composable, but onViewCreated
        // below still runs for it.
        return ComposeViewFactory.create(this) {
            PlaylistsComposable(
                    playlistsViewModel = viewModel
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.apply {
            // Called on every view creation, so the navigator is bound to this fragment's current
            // navigation; the one object fills both navigation and navigationEvents.
            val navigation = this@PlaylistsBaseFragment.createNavigation()
            val source = this@PlaylistsBaseFragment.getSource()
            this.navigation = navigation
            navigationEvents = navigation
            this.source = source
            // The upsell state that the playlist sources' list waits for.
            restartUpdates()

            // Only these sources report a screen-opened event
            val screenName = when (source) {
                PlaylistsSource -> "Playlists"
                FollowedSource -> "Followed"
                else -> null
            }
            // Any other source, a Tag included, maps to null, so no screen-opened event is sent
            // for it.
            if (screenName != null) {
                sendScreenOpenedAnalyticsUseCase(openScreenEvent, screenName)
            }

            // onViewCreated runs again for each new view while viewModelScope outlives the view,
            // so the previous job is cancelled before the new launch, keeping one loader per view
            // model. The refresh job below follows the same rule; the two collectors differ only
            // in their last argument.
            loadJob?.cancel(null)
            loadJob = CoroutineLauncher.launch(
                viewModelScope, null, null,
                PlaylistsFlowCollector(
                    this,
                    null,
                    0
                ),
                3
            )
            refreshJob?.cancel(null)
            refreshJob = CoroutineLauncher.launch(
                viewModelScope, null, null,
                PlaylistsFlowCollector(
                    this,
                    null,
                    1
                ),
                3
            )
            val source2 = this.source

            // Only a Tag source publishes its tag name; any other source sets tagLive to null.
            tagLive.value = (source2 as? Tag)?.tag
            listLive.value = PlaylistRequest
            // This one-off refresh is not stored in a field, so unlike loadJob and refreshJob it
            // is not cancelled when a later view is created.
            if (PlaylistsViewModel.requiresRefresh(source2)) {
                CoroutineLauncher.launch(viewModelScope, null, null, { refresh() }, 3)
            }
            // Used as a value with no else branch, so Kotlin requires these branches to cover
            // every PerformanceDataProducer; a new kind of source will not compile until it gets a
            // branch here.
            val playlistsFlow = when (source2) {
                PlaylistsSource -> {
                    val repository = getPlaylistsUseCase.repository
                    val localSource = repository.dataSource.localSource
                    val store = localSource.store
                    val dao = store.dao
                    // Database query re-run on changes to the listed tables
                    val playlists = FlowUtils.runOn(
                        StreamMapping.mapWith(
                            StreamOperators.wrap(
                                DatabaseStreams.observe(
                                    dao.database, true,
                                    arrayOf("playlist_tag_cross_ref", "tags", "playlists"),
                                    PlaylistsQuery(dao, 2)
                                ),
                                EntityMapper(store, 25)
                            ),
                            ResultMapper(21)
                        ),
                        localSource.dispatcher
                    )
                    // The query stream is wrapped with a start handler, passed through the
                    // repository, and then combined with the data source's updates by
                    // PlaylistsCombiner. The outer TransformingStream takes the view model where
                    // the inner one takes the repository.
                    val started = StartingStream(PlaylistsStartHandler(repository, null, 1), playlists)
                    val mapped = TransformingStream(started, repository, 1)
                    val updates = repository.dataSource.updates
                    val combiner = PlaylistsCombiner(repository, null)
                    val streams = arrayOf<DataStream>(mapped, updates)
                    val combined = ChildScopeRunner(streams, null, combiner, 1)
                    TransformingStream(BlockStream(combined), this, 12)
                }
                is Tag -> {
                    // Same pipeline as PlaylistsSource, except that the query and the entity
                    // mapper are given the tag name and the start handler gets a different last
                    // argument.
                    val useCase = getPlaylistsByTagUseCase
                    val tagName = source2.tag
                    val repository = useCase.repository
                    val dataSource = repository.dataSource
                    val localSource = dataSource.localSource
                    val store = localSource.store
                    val dao = store.dao
                    val playlists = FlowUtils.runOn(
                        StreamMapping.mapWith(
                            StreamOperators.wrap(
                                DatabaseStreams.observe(
                                    dao.database, true,
                                    arrayOf("playlist_tag_cross_ref", "tags", "playlists"),
                                    PlaylistsByTagQuery(tagName, dao, 1)
                                ),
                                TaggedEntityMapper(11, store, tagName)
                            ),
                            ResultMapper(22)
                        ),
                        localSource.dispatcher
                    )
                    val started = StartingStream(PlaylistsStartHandler(repository, null, 0), playlists)
                    val mapped = TransformingStream(started, repository, 1)
                    val updates = dataSource.updates
                    val combiner = PlaylistsCombiner(repository, null)
                    val streams = arrayOf<DataStream>(mapped, updates)
                    val combined = ChildScopeRunner(streams, null, combiner, 1)
                    TransformingStream(BlockStream(combined), this, 12)
                }
                FollowedSource -> {
                    // Followed playlists skip the database and take the sync manager's
                    // followedPlaylists stream; the cast throws ClassCastException if the
                    // delegate's target is another type.
                    val updates =
                        (onFollowedPlaylistsUpdateUseCase.target as PlaylistsSyncManager).followedPlaylists
                    StreamWrapper(updates, 27)
                }
            }

            // Collected in the view lifecycle scope, so it runs until the view is destroyed and
            // is launched again for each new view.
            CoroutineLauncher.launch(
                this@PlaylistsBaseFragment.viewLifecycleOwner.lifecycleScope, null, null,
                PlaylistsFlowCollector(playlistsFlow, this, source2, null, 24),
                3
            )
        }


        // Observed with viewLifecycleOwner, so LiveData drops this observer when the view is
        // destroyed and the next view registers a fresh one.
        viewModel.sorted.observe(viewLifecycleOwner, ObserverAdapter(FragmentCallback(this, 22), 0.toByte()))
    }

    /**
     * The returned source picks the playlists stream branch and the screen name, and decides
     * whether tagLive gets a value.
     */
    abstract fun getSource(): PerformanceDataProducer

    /**
     * The default navigator wraps this fragment's navigation; it is open so a subclass can supply
     * another.
     */
    open fun createNavigation(): PlaylistsNavigator {
        return PlaylistsNavigator(NavigationUtils.navigationOf(this))
    }

}
