/*
 * Runs one of 30 deferred actions, chosen by the integer kind fixed at construction, against an
 * untyped target, behind the Function0 interface. Each invoke casts the target to the type that
 * kind expects and runs that branch. The branches cover DAO and open-helper factories, navigation
 * and UI side effects that return Unit, a reactive offline-content query pipeline, a saved-state
 * handle lookup and a full navigation-host controller setup. The class keeps nothing between
 * calls, so factory branches build a new object every time the same instance is invoked. A target
 * whose runtime type does not match its kind fails with ClassCastException at the cast.
 */
package app.ui.content

import app.storage2.CoreModule as AnalyticsFactory
import android.app.Notification
import android.content.Context
import android.database.sqlite.SQLiteOpenHelper
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import app.keyvalue.KeyValueDao
import ow.DataModule as BindingLambda
import bundles.BundleReader
import caching.CachingPipeline
import app.channel.dao.ChannelDao
import app.channel.dao.ChannelRepository
import collections.IndexedDeque
import collections.MutableCollectionUtils
import com.obrezo.app.ObreZoApplication
import com.obrezo.app.offlineListening.content.OfflineContentDownloadService
import com.obrezo.app.ui.premium.PremiumFragment
import com.obrezo.app.ui.settings.MyAccountFragment
import com.obrezo.framework.storage.AppDatabase_Impl
import com.obrezo.framework.storage.channels.ChannelsDatabase_Impl
import com.obrezo.framework.storage.offlineListening.OfflineContentDatabase_Impl
import com.obrezo.framework.storage.performanceEvents.PerformanceEventsDatabase_Impl
import com.obrezo.framework.storage.playlists.PlaylistsDatabase_Impl
import com.obrezo.jr.R
import com.skydoves.balloon.internals.a
import app.playback2.ConfigRepositoryImpl
import offline.content.OfflineContentContinuation
import controls.ToggleState
import app.common2.MapConverter
import database.OpenHelper
import database.OpenHelperConfig
import dbutil.FragmentComponentUtil
import devtools.OfflineContentInspectorViewModel
import app.di.AppComponent
import dialogs.DialogAction
import dialogs.DialogHost
import app.offline.cleanup.DownloadState
import drawing.DrawingNode
import elements.ElementHolder
import flow.FlowOps
import flow.SharingPolicy
import java.io.File
import lambdas.StateProvider
import locks.SuspendLock
import locks.Unwrap
import app.compose.TrackSegmentMapper
import app.media.ClientModule as MediaFactory
import app.media.NetworkModule as MediaModule
import oo.SwitchingModule as ModuleLambda
import app.navigation3.MixShowsNavigation2
import app.navigation3.MyAccountNavigation
import app.navigation3.PremiumNavigation
import navigators.DialogScreenNavigator
import ui.navigation.ScreenNavigator
import nodes.NodeInvalidation
import notifications.NotificationBuilders
import offline.OfflineContentDao
import offline.OfflineContentDaoImpl
import offline.OfflineContentQuery
import performance.PerformanceEventDao
import app.db.PlaylistDao
import app.db.PlaylistQueryAction2
import app.db.PlaylistRepository
import ov.ServiceModule as ProviderFactoryLambda
import ov.FeatureModule as ProviderLambda
import repositories.OfflineRepository
import routing.ActionDirection
import routing.BackStackRecord
import routing.BackStackRecordState
import routing.NavigationRef
import app.viewmodel.HandleViewModel
import runtime.MutableLiveDataImpl
import schedule.ScheduleTabEvent
import ui.tabs.ScheduleViewModel
import app.injection.OfflineModule as ServiceFactory
import app.injection.PlaybackModule as ServiceLocator
import app.showlist.ShowsScreen
import statestore.StateRegistry
import support.StoreUtils
import text.StringBuilders
import theme.ThemeColors
import transforms.MappedFlow
import app.player.session.ContentState
import usecases.FlowMapper

// Runs one of several deferred actions on the target, selected by kind.
class FunctionDispatcher(
    val target: Any?,
    val kind: Int
) : Function0<Any?> {

    /**
     * The result type depends on the kind: side-effect branches return Unit, and factory branches
     * return the object they build. Kinds 0 to 28 have their own branches; every other value,
     * including negatives, falls into the string-resource branch at the end.
     */
    override fun invoke(): Any? = when(kind) {
        // Returns the result of plus on the wrapper's context and CastState.DEFAULT; nothing is
        // written back to the wrapper here.
        0 -> (target as CoroutineScopeWrapper).context().plus(CastState.DEFAULT)
        1 -> {
            val pendingUpdate = target as PendingUpdate<*>
            // With a null value nothing happens. Otherwise the matching entries are removed before
            // the producer is invalidated. A missing scope or producer only skips the
            // invalidation, not the removal.
            if (pendingUpdate.value != null) {
                MutableCollectionUtils.removeAll(pendingUpdate.entries, PerformanceDataProducer(3))
                val producerScope = pendingUpdate.producerScope
                if (producerScope != null) {
                    val producer = producerScope.producer
                    if (producer != null) {
                        // The scope that owns the producer is passed back in, with null as the
                        // second argument.
                        producer.invalidate(producerScope, null)
                    }
                }
            }
            Unit
        }
        2 -> {
            (target as androidx.lifecycle.h_2).m = null
            Unit
        }
        3 -> androidx.lifecycle.c1_2.j(target as androidx.lifecycle.p1_2)
        4 -> {
            // Throws ClassCastException if the unwrapped value is not a ContentState.
            target as SuspendLock
            val current = target.current()
            Unwrap.unwrap(current) as ContentState
        }
        5 -> {
            // The action is posted to the host's controller rather than run inline, so it executes
            // after this call returns.
            val dialogHost = target as DialogHost
            val controller = dialogHost.controller()
            controller.post(DialogAction(dialogHost))
            Unit
        }
        6 -> {
            target as PremiumFragment
            // Navigation goes through the view model's own navController, so this branch needs
            // that controller to already hold a graph containing the premium-plans action.
            val navigation = target.premiumViewModel.navigation() as PremiumNavigation
            navigation.navigateToDirection(
                navigation.navController,
                ActionDirection(R.id.action_premiumFragment_to_premiumPlansFragment)
            )
            Unit
        }
        7 -> {
            // Branches 7, 12, 16, 20 and 24 share one pattern: each call binds a new DAO to the
            // given database. Callers that need a single DAO instance must keep the result
            // themselves.
            target as AppDatabase_Impl
            KeyValueDao(target)
        }
        8 -> {
            target as View
            a(target)
        }
        9 -> {
            target as DrawingNode
            // Returns Unit after invalidating the node; see branch 26 for the nullable-node
            // variant.
            NodeInvalidation.invalidate(target)
            Unit
        }
        10 -> {
            val context: Context = target as OfflineContentDownloadService
            // API level 26 (Android 8.0) is where notification channels appear, so that path uses
            // the helper. Older levels use the plain context constructor. Both paths use the
            // application context and return an unbuilt builder, which the caller must finish.
            val builder: Notification.Builder = if (Build.VERSION.SDK_INT >= 26) {
                NotificationBuilders.create(context.applicationContext)
            } else {
                val appContext = context.applicationContext
                Notification.Builder(appContext)
            }
            builder
        }
        11 -> {
            target as ChannelRepository
            // Returns the repository's result directly without changing it.
            target.getAllChannels()
        }
        12 -> {
            target as ChannelsDatabase_Impl
            ChannelDao(target)
        }
        13 -> {
            target as ToggleState
            (target.checkedState as MutableLiveDataImpl<*>).value as Boolean
            Unit
        }
        14 -> {
            val myAccountFragment = target as MyAccountFragment
            val navigation = myAccountFragment.viewModel.navigation() as MyAccountNavigation
            // The third argument, null, means the premium destination is reached without extra
            // arguments.
            navigation.navigateToAction(navigation.navController, R.id.action_myAccountFragment_to_premiumFragment, null)
            Unit
        }
        15 -> {
            val inspector = target as OfflineContentInspectorViewModel
            // Builds one SQL statement by hand, observes it as a query, and turns it into a shared
            // state stream owned by the inspector.
            val useCase = inspector.devInspectOfflineContentUseCase
            val offlineContentDao = (useCase.offlineRepository as OfflineRepository).dataSource.database.offlineContentDao
            val playableDownloadState = DownloadState.COMPLETED
            val eventuallyPlayableDownloadStates = OfflineContentDao.eventuallyPlayableDownloadStates
            val daoImpl = offlineContentDao as OfflineContentDaoImpl
            val builder = StringBuilder()
            // The statement returns every content row together with three per-content duration
            // sums over its tracks: tracks in the playable state, unplayed tracks in any
            // eventually playable state, and unplayed tracks in the playable state. IFNULL only
            // applies inside each subquery. A content row with no matching tracks gets no joined
            // row and so reads NULL, not 0.
            builder.append("\n            SELECT\n                OfflineContentEntity.*,\n                playable.durationSeconds AS playableDurationSeconds,\n                eventual.durationSeconds AS eventualUnplayedDurationSeconds,\n                unplayed.durationSeconds AS unplayedPlayableDurationSeconds\n            FROM\n                OfflineContentEntity\n\n                LEFT JOIN (\n                    SELECT\n                        contentId,\n                        IFNULL(SUM(durationSeconds), 0) AS durationSeconds\n                    FROM OfflineTrackEntity\n                    WHERE downloadState = ?\n                    GROUP BY contentId\n                ) AS playable ON\n                    OfflineContentEntity.contentId = playable.contentId\n\n                LEFT JOIN (\n                    SELECT\n                        contentId,\n                        IFNULL(SUM(durationSeconds), 0) AS durationSeconds\n                    FROM OfflineTrackEntity\n                    WHERE\n                        downloadState IN (")
            // Positional parameters bind in text order: first the playable state, then one slot
            // per eventually playable state, then the playable state again. With size 3 these are
            // parameters 1, 2–4 and 5. That is why the same size must also be handed to
            // OfflineContentQuery.
            val size = eventuallyPlayableDownloadStates.size
            // One placeholder per eventually playable state
            com.bumptech.glide.e_2.b(size, builder)
            builder.append(")")
            // Each appended chunk keeps the line breaks and indentation of the text above, so the
            // finished string reads as a single multi-line statement.
            StringBuilders.appendAll(builder, "\n", "                        AND", "\n",
                "                        playedAt IS NULL")
            StringBuilders.appendAll(builder, "\n", "                    GROUP BY contentId", "\n",
                "                ) as eventual ON")
            StringBuilders.appendAll(builder, "\n", "                    OfflineContentEntity.contentId = eventual.contentId",
                "\n", "\n")
            StringBuilders.appendAll(builder, "                LEFT JOIN (", "\n", "                    SELECT", "\n")
            StringBuilders.appendAll(builder, "                        contentId,", "\n",
                "                        IFNULL(SUM(durationSeconds), 0) AS durationSeconds", "\n")
            StringBuilders.appendAll(builder, "                    FROM OfflineTrackEntity", "\n", "                    WHERE",
                "\n")
            StringBuilders.appendAll(builder, "                        downloadState = ", "?", "\n",
                "                        AND")
            StringBuilders.appendAll(builder, "\n", "                        playedAt IS NULL", "\n",
                "                    GROUP BY contentId")
            StringBuilders.appendAll(builder, "\n",
                "                ) AS unplayed ON OfflineContentEntity.contentId = unplayed.contentId",
                "\n", "\n")
            StringBuilders.appendAll(builder, "            GROUP BY OfflineContentEntity.contentId", "\n",
                "            ORDER BY OfflineContentEntity.autoOrder DESC", "\n")
            // Both tables the SQL reads are listed for the observed query below. Any table added
            // to the SQL must be added to that array as well.
            val sql = builder.append("        ").toString()
            val query = StoreUtils.observeQuery(
                daoImpl.database,
                false,
                arrayOf("OfflineContentEntity", "OfflineTrackEntity"),
                OfflineContentQuery(sql, daoImpl, playableDownloadState, eventuallyPlayableDownloadStates, size)
            )
            // The mapped rows are combined with the config settings and the inspector's refresh
            // flow through TrackSegmentMapper. Each result passes the onEach continuation bound to
            // the inspector, and is then shared through stateIn with policy 3 and null as its
            // final argument.
            val mapped = MappedFlow(FlowMapper(query, 2), useCase, 11)
            FlowOps.stateIn(
                FlowOps.onEach(
                    FlowOps.combine(
                        mapped,
                        (inspector.devInspectOfflineContentUseCase.configRepository as ConfigRepositoryImpl).settings,
                        inspector.refreshFlow,
                        TrackSegmentMapper(4, 2, null)
                    ),
                    OfflineContentContinuation(1, inspector, null)
                ),
                androidx.lifecycle.c1_2.k(inspector),
                SharingPolicy.of(3),
                null
            )
        }
        16 -> {
            target as OfflineContentDatabase_Impl
            OfflineContentDaoImpl(target)
        }
        17 -> {
            target as ThemeColors
            // Reads the primary colour from the current scheme at call time, so a later scheme
            // change is not reflected in a value already returned.
            target.scheme().primary
        }
        18 -> {
            target as BackStackRecord
            val handle = target.entryState
            // The entry must be initialized and must not yet be destroyed. Only after both checks
            // pass is a provider built from the entry's scope and its lazily resolved
            // dependencies.
            if (!handle.initialized) {
                throw IllegalStateException("You cannot access the NavBackStackEntry's SavedStateHandle until it is added to the NavController's back stack (i.e., the Lifecycle of the NavBackStackEntry reaches the CREATED state).")
            } else if ((handle.artworkState as androidx.lifecycle.c0_2).d == androidx.lifecycle.u_2.DESTROYED) {
                throw IllegalStateException("You cannot access the NavBackStackEntry's SavedStateHandle after the NavBackStackEntry is destroyed.")
            } else {
                val viewModelProvider = MapConverter.createProvider(
                    handle.scope as BackStackRecord,
                    (handle.dependencies as Lazy<*>).value as androidx.lifecycle.l1_2
                )
                // The lookup key is a fixed prefix plus the class's qualified name, so repeated
                // calls for the same entry request the same key. A local or anonymous class has no
                // qualified name and throws IllegalArgumentException.
                val modelClass = HandleViewModel::class
                val viewModelStore = viewModelProvider.a as com.google.firebase.messaging.r_2
                val canonicalName = modelClass.qualifiedName ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
                val vM = viewModelStore.o(
                    modelClass,
                    "androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName"
                )
                (vM as HandleViewModel).handle
            }
        }
        19 -> {
            target as OpenHelperConfig
            val name = target.name
            // The no-backup directory is used only when a name exists and the flag is set. For
            // example, a name of app.db becomes File(noBackupFilesDir, "app.db").absolutePath.
            // Otherwise the name, possibly null, is passed through unchanged.
            val helper: SQLiteOpenHelper = if (name != null && target.useNoBackupDirectory) {
                OpenHelper(
                    target.context,
                    File(target.context.noBackupFilesDir, name).absolutePath,
                    CachingPipeline(11, 0.toByte()),
                    target.callback,
                    target.allowDataLossOnRecovery
                )
            } else {
                OpenHelper(
                    target.context,
                    target.name,
                    CachingPipeline(11, 0.toByte()),
                    target.callback,
                    target.allowDataLossOnRecovery
                )
            }
            // Write-ahead logging is configured before the helper is returned, so nothing reached
            // through this branch has opened the database yet.
            helper.setWriteAheadLoggingEnabled(target.writeAheadLoggingEnabled)
            helper
        }
        20 -> {
            target as PerformanceEventsDatabase_Impl
            PerformanceEventDao(target)
        }
        // Identity: returns the target itself.
        21 -> target
        22 -> {
            val viewModel = target as ScheduleViewModel
            // A new ScheduleTabEvent object is created on every call.
            viewModel.liveTab.k(ScheduleTabEvent())
            Unit
        }
        23 -> {
            target as ShowsScreen
            val navigation = target.navigation() as MixShowsNavigation2
            // The action is resolved against the navigation's own navController, with null as the
            // third argument.
            navigation.navigateToAction(navigation.navController, R.id.action_mixShowsNavigatorFragment_to_renleRexNavigatorFragment, null)
            Unit
        }
        24 -> {
            target as PlaylistsDatabase_Impl
            PlaylistDao(target)
        }
        25 -> {
            // The query result is cast to List before mapping, so any other result type throws
            // ClassCastException.
            val playlistRepository = target as PlaylistRepository
            val playlistDao = playlistRepository.playlistDao
            val queryAdapter = PlaylistQueryAction2(playlistDao, 1)
            val entries = FragmentComponentUtil.runQuery(
                playlistDao.database,
                true,
                true,
                queryAdapter
            )
            playlistRepository.mapPlaylists(entries as List<*>)
        }
        26 -> {
            val elementHolder = target as ElementHolder
            // A missing node skips the invalidation, and the branch still returns Unit.
            val node = elementHolder.node
            if (node != null) {
                NodeInvalidation.invalidate(node)
            }
            Unit
        }
        27 -> {
            val navHostFragment = target as NavHostFragment
            // The fragment must already be attached. Otherwise there is no context and the
            // controller cannot be built.
            val context = navHostFragment.n() ?: throw IllegalStateException("NavController cannot be created before the fragment is attached")
            val navController = NavigationRef(context)
            val graphViewModelStoreOwner = navController.impl.lifecycleObserver
            val onBackPressedDispatcher = navController.impl.navigators

            // Runs only when the fragment is not yet the controller's lifecycle owner, so reaching
            // this branch again with the same fragment leaves the owner alone. The previous owner,
            // if any, receives the same observer before the fragment replaces it.
            if (navHostFragment != navController.impl.lifecycleOwner) {
                val owner = navController.impl.lifecycleOwner
                if (owner != null) {
                    val lifecycleOwner = owner.m()
                    if (lifecycleOwner != null) {
                        lifecycleOwner.f(graphViewModelStoreOwner)
                    }
                }
                navController.impl.lifecycleOwner = navHostFragment
                navHostFragment.l0.a(graphViewModelStoreOwner)
            }

            val viewModelStore = navHostFragment.viewModelStore
            // The view model may be swapped only while the back queue is empty. Once entries
            // exist, a different store throws. An equal store changes nothing.
            if (navController.impl.viewModel != StoreUtils.controllerViewModel(viewModelStore)) {
                if (navController.impl.backQueue.isEmpty()) {
                    navController.impl.viewModel = StoreUtils.controllerViewModel(viewModelStore)
                } else {
                    throw IllegalStateException("ViewModelStore should be set before setGraph call")
                }
            }
            // The dialog navigator is registered first, then the screen navigator.
            onBackPressedDispatcher.addNavigator(DialogScreenNavigator(navHostFragment.requireContext(), navHostFragment.childFragmentManager))

            // Both 0 and -1 count as unset. For example, R = 0 falls back to
            // nav_host_fragment_container, while R = 42 is used as is.
            val graphContainerId = if (navHostFragment.R != 0 && navHostFragment.R != -1) navHostFragment.R else R.id.nav_host_fragment_container
            onBackPressedDispatcher.addNavigator(ScreenNavigator(navHostFragment.requireContext(), navHostFragment.childFragmentManager, graphContainerId))

            // Restored state is consumed before the provider for the same key is registered below.
            // Setting the class loader before reading lets parcelled values in the bundle resolve
            // against the app's classes.
            val bundle = (navHostFragment.p0.registry as StateRegistry).consumeRestoredState("android-support-nav:fragment:navControllerState")
            if (bundle != null) {
                bundle.setClassLoader(context.classLoader)
                val savedBackStacks = navController.impl.backStackStates
                navController.impl.navigatorStateToRestore = if (bundle.containsKey("android-support-nav:controller:navigatorState")) {
                    BundleReader.readBundle(bundle, "android-support-nav:controller:navigatorState")
                } else {
                    null
                }
                navController.impl.backStackToRestore = if (bundle.containsKey("android-support-nav:controller:backStack")) {
                    BundleReader.readBundleList(bundle, "android-support-nav:controller:backStack").toTypedArray()
                } else {
                    null
                }

                // Saved stacks are cleared before they are repopulated, so entries from an earlier
                // restore never mix with these.
                savedBackStacks.clear()
                if (bundle.containsKey("android-support-nav:controller:backStackDestIds")) {
                    if (bundle.containsKey("android-support-nav:controller:backStackIds")) {
                        val backStackDestIds = bundle.getIntArray("android-support-nav:controller:backStackDestIds")
                            ?: com.bumptech.glide.c_2.w("android-support-nav:controller:backStackDestIds")
                        val backStackIds = bundle.getStringArrayList("android-support-nav:controller:backStackIds")
                            ?: com.bumptech.glide.c_2.w("android-support-nav:controller:backStackIds")

                        // The two arrays are read in parallel, so backStackIds needs at least as
                        // many items as backStackDestIds. An empty id maps to null; for example,
                        // dest ids [5, 7] with ids ["a", ""] give 5→"a" and 7→null.
                        var index = 0
                        for (destId in backStackDestIds) {
                            val currentIndex = index + 1
                            navController.impl.backStackMap[destId] = if (backStackIds[index] != "") backStackIds[index] else null
                            index = currentIndex
                        }
                    }
                }

                if (bundle.containsKey("android-support-nav:controller:backStackStates")) {
                    val backStackStates = bundle.getStringArrayList("android-support-nav:controller:backStackStates")
                        ?: com.bumptech.glide.c_2.w("android-support-nav:controller:backStackStates")
                    for (stateId in backStackStates) {
                        // A state id listed without its own per-id entry is skipped and gets no
                        // deque.
                        if (BundleReader.containsKey(bundle, "android-support-nav:controller:backStackStates:$stateId")) {
                            val states = BundleReader.readBundleList(bundle, "android-support-nav:controller:backStackStates:$stateId")
                            val deque = IndexedDeque<BackStackRecordState>(states.size)
                            for (state in states) {
                                deque.addLast(BackStackRecordState(state as Bundle))
                            }
                            savedBackStacks[stateId] = deque
                        }
                    }
                }

                // Reading the key with default false and then default true separates a stored
                // false from a missing key.
                val hasDeepLink = bundle.getBoolean("android-support-nav:controller:deepLinkHandled", false)
                // Null when the key was never saved
                val handled: Boolean? = if (!hasDeepLink && bundle.getBoolean("android-support-nav:controller:deepLinkHandled", true)) {
                    null
                } else {
                    hasDeepLink
                }
                // Stored true gives true. Stored false gives false on both reads, so false. A
                // missing key gives false then true, so null, which becomes false here.
                navController.deepLinkHandled = handled ?: false
            }

            (navHostFragment.p0.registry as StateRegistry).registerProvider(
                "android-support-nav:fragment:navControllerState",
                StateProvider(navController, 4)
            )

            val graphIdState = (navHostFragment.p0.registry as StateRegistry).consumeRestoredState("android-support-nav:fragment:graphId")
            if (graphIdState != null) {
                // A graph id from restored state replaces the fragment's current one before the
                // graph is chosen below.
                navHostFragment.x0 = graphIdState.getInt("android-support-nav:fragment:graphId")
            }
            (navHostFragment.p0.registry as StateRegistry).registerProvider(
                "android-support-nav:fragment:graphId",
                StateProvider(navHostFragment, 5)
            )

            // A non-zero id from state or the field wins over the arguments. If both are 0, the
            // controller is returned with no graph set.
            val graphId = navHostFragment.x0
            val inflater = navController.inflater
            if (graphId != 0) {
                val navGraph = inflater.value.inflate(graphId)
                navController.impl.setGraph(navGraph, null)
            } else {
                val arguments = navHostFragment.i
                val argumentGraphId = arguments?.getInt("android-support-nav:fragment:graphId") ?: 0
                val startDestinationArgs = arguments?.getBundle("android-support-nav:fragment:startDestinationArgs")
                if (argumentGraphId != 0) {
                    navController.impl.setGraph(inflater.value.inflate(argumentGraphId), startDestinationArgs)
                }
            }
            navController
        }
        28 -> {
            val application = target as ObreZoApplication
            // Builds a new component from a fixed list of module instances, with the application
            // as the last argument. Each call produces a separate component.
            AppComponent(
                ModuleLambda(27),
                ProviderLambda(4),
                ProviderLambda(5),
                ProviderFactoryLambda(5),
                BindingLambda(5),
                ProviderFactoryLambda(6),
                BindingLambda(6),
                ModuleLambda(7),
                ProviderLambda(7),
                ProviderFactoryLambda(7),
                BindingLambda(7),
                ModuleLambda(9),
                ProviderLambda(9),
                ServiceFactory(),
                BindingLambda(9),
                ModuleLambda(10),
                ProviderLambda(10),
                ServiceLocator(),
                ProviderLambda(11),
                ProviderFactoryLambda(12),
                ProviderFactoryLambda(10),
                BindingLambda(12),
                ProviderLambda(13),
                ProviderFactoryLambda(13),
                BindingLambda(13),
                ProviderLambda(14),
                ModuleLambda(15),
                ProviderFactoryLambda(15),
                ModuleLambda(16),
                ProviderLambda(16),
                AnalyticsFactory(),
                ModuleLambda(17),
                MediaFactory(),
                MediaModule(),
                ModuleLambda(24),
                application
            )
        }
        else -> {
            // Formats the share-footer string resource with one constant argument, using the
            // target's resources.
            target as Context
            target.getString(R.string.email_share_install_footer, "https://www.stream.example")
        }
    }
}
