/*
 * Thirty suspend blocks (cases 0 to 28, with every other index treated as case 29) share one
 * coroutine body type, and caseIndex picks the block. To start one, invoke calls create, which
 * builds a new instance with the same case and the receiver cast to that case's type, and then
 * runs invokeSuspend on it. invokeSuspend is a resumable step function. On the first entry label
 * is 0: the case does its setup, sets label to a non-zero value before its suspending call (if it
 * makes one) and returns COROUTINE_SUSPENDED if that call suspends. On resume it checks the
 * delivered result and finishes. The cases fall into three groups: those that collect a stream
 * until cancelled, those that run one request and map its Outcome, and those that await one
 * operation and pass its value on.
 */
package app.member

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import accounts.SessionRepository
import actions.ActionDestination
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import app.data.sync.ApiAndDispatcherPair
import binding.ComponentBinding
import blocks.StorageBlock
import app.offline.cleanup.OfflineBufferReconciliationCoordinator
import buffering.ReconcileCombiner
import channelfilters.ChannelFilterRepository
import channelfilters.FetchFiltersBlock
import app.membership.StorageHolder
import collectors.ForwardingCollector
import com.android.billingclient.api.Purchase
import com.obrezo.framework.billing.IapBillingDataSource
import com.obrezo.framework.billing.QueryPurchasesBlock
import com.obrezo.framework.networking.dataTransferObjects.ChannelFilterShallowDto
import com.obrezo.framework.networking.dataTransferObjects.PingResponseDto
import com.obrezo.jr.R
import combining.CombinedStream
import content.LoadContentBlock
import app.player.session.PlaybackContentSourceImpl
import content.StateCollector
import contentmodel.Content
import continuation.Resumable
import coroutines.CancellableJob
import coroutines.CoroutineBuilders
import coroutines.Delays
import coroutines.JobHandle
import coroutines.TaskScope
import countdown.CountdownBlock
import dbflows.DatabaseFlows
import destinations.CloseDestination
import app.offline4.OfflineContentDownloaderImpl
import errors.ErrorFactory
import failures.FailureFactory
import filtering.FilteredStream
import filters.ChannelFilter
import flow.ArrayFactory
import flow.CombineTransform
import flow.CombinedArrayStream
import flow.StartingStream
import flow.Stream
import flow.Streams
import flowinternal.CombineSupport
import flowinternal.CounterCollector
import formats.PingTimeFormat
import functions.TriFunction
import gestures.InteractionNode
import gestures.LongPressNode
import handlers.BlockStream
import handlers.MappedStream
import handlers.PairedHandler
import handlers.ValueHandler
import iap.PurchaseHistorySource
import intrinsics.SuspendState
import kotlin.jvm.functions.Function2
import lambdas.SuspendBlock
import app.library.LibraryViewModel
import library.LoadedTags
import library.LoadingTags
import mappers.TagRowMapper
import modal.request.ModalRequestHolder
import navigation.Navigator
import nodes.NodeLocals
import offline.OfflineSettingsCombiner
import offline.OfflineSettingsViewModel
import offlinesettings.OfflineSettingsRepository
import org.joda.time.DateTime
import org.joda.time.Duration
import app.resolve.Failure
import outcome.Outcome
import app.resolve.Success
import performance.PerformanceReportingManager
import timesync.RemotePingDataSource
import platform.LocalKeys
import platform.TouchSettings
import playback.PlaybackEvent
import playback.PlaybackManager
import playback.PlayerStateRepository
import playback.Some
import app.input.SuspendingPointerInputNode
import premium.ButtonPresentation
import premium.IntroPrice
import premium.NoPlans
import app.paywall.PaymentFailedViewModel
import app.paywall.PaywallViewModel
import premium.PlanItem
import premium.PlansLoaded
import app.paywall.PremiumPlansViewModel
import premium.PricePresentation
import premium.RegularPrice
import premium.SavingsBadge
import premium.SubscribeButton
import premium.TrialButton
import app.billing.ProductData
import purchases.ProductDataSource
import purchases.PurchaseData
import purchases.PurchasePayload
import queries.TagQuery
import app.common2.RemoteConfigManager
import reporting.ErrorReporting
import requests.SafeCall
import results.ResultChecks
import network.Priority as RetryPolicy
import selectors.KeySelector
import servertime.ServerTime
import streams.StreamOps
import sync.SyncTask
import sync.SyncWorker
import tagentities.TagEntity
import tagrepo.TagRefreshBlock
import tags.TagDataSource
import app.ui.content.SuspendTask
import usecases.BufferSettingsCombiner
import app.main.BaseViewModel
import work.RequestBlock
import work.UpdateCollector

/**
 * Several suspend blocks sharing one class; [caseIndex] selects the block and [receiver] is the object it works on.
 */
class SuspendStateMachine(val caseIndex: Int, val receiver: Any?, completion: Resumable?) :
    SuspendBlock(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * Resume point for the current run. 0 means not started yet; 1 means suspended at the case's
     * single call (case 7 stores 2 instead). Any other value at resume throws the
     * IllegalStateException guard found in every case.
     */
    var label: Int = 0

    /**
     * Creates a new instance bound to this case and ignores value. The receiver is cast to the
     * type the case expects, so pairing an index with the wrong receiver fails here with
     * ClassCastException rather than later inside invokeSuspend.
     */
    override fun create(value: Any?, completion: Resumable): Resumable {
        return when (caseIndex) {
            0 -> SuspendStateMachine(0, receiver as SavedStateStore, completion)
            1 -> SuspendStateMachine(1, receiver as PlaybackProgress, completion)
            2 -> SuspendStateMachine(2, receiver as ItemKeyFactory, completion)
            3 -> SuspendStateMachine(3, receiver as ProgressObserver, completion)
            4 -> SuspendStateMachine(4, receiver as ApiAndDispatcherPair, completion)
            5 -> SuspendStateMachine(5, receiver as BaseViewModel, completion)
            6 -> SuspendStateMachine(6, receiver as OfflineSettingsViewModel, completion)
            7 -> SuspendStateMachine(7, receiver as SuspendingPointerInputNode, completion)
            8 -> SuspendStateMachine(8, receiver as ModalRequestHolder, completion)
            9 -> SuspendStateMachine(9, receiver as OfflineContentDownloaderImpl, completion)
            10 -> SuspendStateMachine(10, receiver as ComponentBinding, completion)
            11 -> SuspendStateMachine(11, receiver as StorageHolder, completion)
            12 -> SuspendStateMachine(12, receiver as OfflineBufferReconciliationCoordinator, completion)
            13 -> SuspendStateMachine(13, receiver as RemotePingDataSource, completion)
            14 -> SuspendStateMachine(14, receiver as PurchaseHistorySource, completion)
            15 -> SuspendStateMachine(15, receiver as PlaybackContentSourceImpl, completion)
            16 -> SuspendStateMachine(16, receiver as SyncTask, completion)
            17 -> SuspendStateMachine(17, receiver as SyncWorker, completion)
            18 -> SuspendStateMachine(18, receiver as TagDataSource, completion)
            19 -> SuspendStateMachine(19, receiver as ChannelFilterRepository, completion)
            20 -> SuspendStateMachine(20, receiver as LibraryViewModel, completion)
            21 -> SuspendStateMachine(21, receiver as RemoteConfigManager, completion)
            // Cases 10 and 22 both take a ComponentBinding. Only the index decides which block
            // runs, and each block reads binding.target as a different type.
            22 -> SuspendStateMachine(22, receiver as ComponentBinding, completion)
            23 -> SuspendStateMachine(23, receiver as JobHandle, completion)
            24 -> SuspendStateMachine(24, receiver as PaymentFailedViewModel, completion)
            25 -> SuspendStateMachine(25, receiver as PaywallViewModel, completion)
            26 -> SuspendStateMachine(26, receiver as PremiumPlansViewModel, completion)
            27 -> SuspendStateMachine(27, receiver as PerformanceReportingManager, completion)
            28 -> SuspendStateMachine(28, receiver as LongPressNode, completion)
            else -> SuspendStateMachine(29, receiver as InteractionNode, completion)
        }
    }

    /**
     * Starting entry point. p1 must be the TaskScope and p2 the completion, otherwise the casts
     * throw. The scope is passed to create, which does not use it, and each call works on a new
     * instance, so label always starts at 0.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val scope = p1 as TaskScope
        val completion = p2 as Resumable
        return when (caseIndex) {
            // These blocks collect hot sources and never complete normally.
            2, 3, 25 -> {
                (create(scope, completion) as SuspendStateMachine).invokeSuspend(Unit)
                // For these three cases, whatever the first step returned is discarded and the
                // suspension marker is reported, so the caller waits for a later resume or
                // cancellation.
                SuspendState.COROUTINE_SUSPENDED
            }
            else -> (create(scope, completion) as SuspendStateMachine).invokeSuspend(Unit)
        }
    }

    /**
     * Called with Unit to start and then with the delivered value after each suspension. A failed
     * result is rethrown by throwOnFailure before any case logic runs, so exceptions from an
     * awaited call surface here.
     */
    override fun invokeSuspend(result: Any?): Any? {
        when (caseIndex) {
            // Case 0 logs the clear, drops the current saved value, then runs SuspendTask 8 on the
            // local source's dispatcher and finishes once that task completes.
            0 -> {
                val store = receiver as SavedStateStore
                val suspended = SuspendState.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        // This guard appears in every case: a resume with an unexpected label
                        // means the block was resumed without being started through invoke.
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    store.logger.debug("clear.")
                    // current is cleared before switching dispatcher, so it is already null while
                    // the background task runs and stays null if that task fails.
                    store.current.set(null)
                    val repository = store.repository
                    // label is set before the call, so a resume after suspension takes the label 1
                    // branch and does not log or clear a second time.
                    label = 1
                    val localSource = repository.localSource
                    var outcome: Any? = CoroutineBuilders.withContext(localSource.dispatcher, SuspendTask(8, localSource, null), this)
                    // Any non-suspended withContext result is replaced by Unit. The check that
                    // follows therefore returns early only on a real suspension; otherwise control
                    // falls through to return Unit.
                    if (outcome !== suspended) {
                        outcome = Unit
                    }
                    if ((if (outcome !== suspended) Unit else outcome) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            // Case 1 forwards each progress event from the playback manager to the
            // PlaybackProgress through ValueHandler 22, wrapped in ForwardingCollector 11.
            1 -> {
                var suspended: Any? = SuspendState.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultChecks.throwOnFailure(result)
                    // On resume the block finishes with Unit. On the first entry collect's return
                    // value is not inspected, and the initial marker is returned.
                    suspended = Unit
                } else {
                    ResultChecks.throwOnFailure(result)
                    val progress = receiver as PlaybackProgress
                    val events = (progress.playbackManager as PlaybackManager).progressEvents
                    val handler = ValueHandler(progress, 22)
                    label = 1
                    // The collector is handed this instance as its continuation, so a suspended
                    // collection later resumes this case with label 1.
                    events.collect(ForwardingCollector(handler, 11), this)
                }
                return suspended
            }
            2 -> {
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    // Collecting a hot source never resumes normally.
                    throw ErrorFactory.unreachable(result)
                }
                // Case 2 feeds the item key factory's source keys into UpdateCollector 3 and
                // returns the suspension marker without reading collect's result.
                ResultChecks.throwOnFailure(result)
                val factory = receiver as ItemKeyFactory
                val keys = factory.source.keys
                val collector = UpdateCollector(factory, 3)
                label = 1
                keys.collect(collector, this)
                return SuspendState.COROUTINE_SUSPENDED
            }
            // Case 3 has the same shape as case 2: the observer's progress stream goes straight
            // into ValueHandler 23.
            3 -> {
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    throw ErrorFactory.unreachable(result)
                }
                ResultChecks.throwOnFailure(result)
                val observer = receiver as ProgressObserver
                val progress = observer.progress
                val handler = ValueHandler(observer, 23)
                label = 1
                progress.collect(handler, this)
                return SuspendState.COROUTINE_SUSPENDED
            }
            // Case 4 runs RequestBlock 7 for the API and dispatcher pair through SafeCall.execute
            // with the TINY policy and returns that call's result unchanged.
            4 -> {
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultChecks.throwOnFailure(result)
                    // The resumed value is passed through as is, so callers get the same value
                    // whether SafeCall completed at once or after suspending.
                    return result
                }
                ResultChecks.throwOnFailure(result)
                val policy = RetryPolicy.TINY
                val pair = receiver as ApiAndDispatcherPair
                val block = RequestBlock(7, pair, null)
                label = 1
                // Returning SafeCall's result directly also returns the suspension marker when it
                // suspends, which is why label is already 1.
                return SafeCall.execute(policy, null, block, this, 6)
            }
            5 -> {
                // Case 5 collects the settings changes from the view model's dependencies through
                // a PairedHandler that holds ValueHandler 24 and a z_2 created with 0.
                val viewModel = receiver as BaseViewModel
                var suspended: Any? = SuspendState.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultChecks.throwOnFailure(result)
                    suspended = Unit
                } else {
                    ResultChecks.throwOnFailure(result)
                    val changes = viewModel.dependencies().settings.changes
                    val handler = ValueHandler(viewModel, 24)
                    label = 1
                    // The z_2 is created once per run, so every emission in this collection
                    // reaches the handler together with the same instance.
                    val counter = kotlin.jvm.internal.z_2(0)
                    changes.collect(PairedHandler(12, counter, handler), this)
                }
                return suspended
            }
            6 -> {
                // Case 6 builds four streams and combines them through OfflineSettingsCombiner
                // into values delivered to ValueHandler 27: allowed-connection updates, buffer
                // settings joined with the buffer limit, storage usage, and the view model's
                // offline state.
                val viewModel = receiver as OfflineSettingsViewModel
                val suspended = SuspendState.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val connectionUseCase = viewModel.onAllowedOfflineSyncConnectionUpdateUseCase
                    val allowedConnection = (connectionUseCase.repository as OfflineSettingsRepository).allowedSyncConnection
                    val connectionUpdates = MappedStream(allowedConnection, 18)
                    val bufferUseCase = viewModel.onOfflineBufferSettingsUpdateUseCase
                    val settingsRepository = bufferUseCase.repository
                    val bufferSettings = settingsRepository.bufferSettings
                    val bufferLimit = settingsRepository.bufferLimit
                    val combiner = BufferSettingsCombiner(3, 0, null)
                    // bufferSettings and bufferLimit are merged first, so the outer combine sees
                    // them as a single source.
                    val bufferUpdates = CombinedStream(bufferSettings, bufferLimit, combiner)
                    val storageUseCase = viewModel.onStorageUsageUpdateUseCase
                    val storageBlock = StorageBlock(25, storageUseCase, null)
                    // The storage block is wrapped as a stream and de-duplicated, so consecutive
                    // equal storage readings are not passed on again.
                    val storageUpdates = Streams.distinctUntilChanged(BlockStream(storageBlock))
                    val offlineState = viewModel.offlineState
                    val settingsCombiner = OfflineSettingsCombiner(viewModel, null)
                    // The four sources go to CombineSupport.combine in this order, together with
                    // the handler and this instance as continuation.
                    val sources = arrayOf<Stream>(connectionUpdates, bufferUpdates, storageUpdates, offlineState)
                    val handler = ValueHandler(viewModel, 27)
                    label = 1
                    val transform = CombineTransform(null as Resumable?, settingsCombiner as TriFunction)
                    val combined = CombineSupport.combine(ArrayFactory, handler, this, transform, sources)
                    // As in case 0, only an actual suspension returns early; any other combine
                    // result ends the block with Unit.
                    if ((if (combined !== SuspendState.COROUTINE_SUSPENDED) Unit else combined) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            7 -> {
                // Case 7 runs the node's pointer input handler with the node itself as its
                // argument. Here label becomes 2, and the resume guard accepts both 1 and 2, each
                // of which ends in Unit.
                val node = receiver as SuspendingPointerInputNode
                val suspended = SuspendState.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1 && state != 2) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val handler: PointerInputEventHandler = node.pointerInputEventHandler
                    label = 2
                    if (handler.invoke(node, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            8 -> {
                // Case 8 shows the holder's pending modal request, if there is one, and then
                // clears it. With no pending request it clears straight away and never suspends.
                val holder = receiver as ModalRequestHolder
                val suspended = SuspendState.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultChecks.throwOnFailure(result)
                    result as Boolean
                } else {
                    ResultChecks.throwOnFailure(result)
                    val request = holder.pendingRequest
                    // The request is read once into a local, so show receives that value even if
                    // pendingRequest changes while the block is suspended.
                    if (request != null) {
                        val presenter = holder.presenter
                        label = 1
                        val shown = presenter.show(request, this)
                        if (shown === suspended) {
                            return suspended
                        }
                        shown as Boolean
                    }
                }
                // This is reached after show completes, whether directly or on resume, so the
                // request is cleared only after it has been shown. If show fails, throwOnFailure
                // rethrows first and the request stays set.
                holder.pendingRequest = null
                return Unit
            }
            // Case 9 forwards updates from the download repository's downloads stream to the
            // downloader through ValueHandler 28 wrapped in ForwardingCollector 8, and returns the
            // marker on the first entry.
            9 -> {
                var suspended: Any? = SuspendState.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultChecks.throwOnFailure(result)
                    suspended = Unit
                } else {
                    ResultChecks.throwOnFailure(result)
                    val downloader = receiver as OfflineContentDownloaderImpl
                    val downloads = downloader.downloadRepository.downloads
                    val handler = ValueHandler(downloader, 28)
                    label = 1
                    downloads.collect(ForwardingCollector(handler, 8), this)
                }
                return suspended
            }
            10 -> {
                // Case 10 collects the playerState of the PlayerStateRepository reached through
                // the binding's target. Each value goes to a PairedHandler holding ValueHandler 29
                // and that same target object.
                var suspended: Any? = SuspendState.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultChecks.throwOnFailure(result)
                    suspended = Unit
                } else {
                    ResultChecks.throwOnFailure(result)
                    val binding = receiver as ComponentBinding
                    val owner = binding.target as androidx.lifecycle.b_2
                    val playerState = (owner.a as PlayerStateRepository).playerState
                    val handler = ValueHandler(binding, 29)
                    label = 1
                    playerState.collect(PairedHandler(8, handler, owner), this)
                }
                return suspended
            }
            11 -> {
                // Case 11 delegates to the holder's cleaner and returns whatever clean produces.
                // If clean suspends, the value delivered on resume is returned unchanged.
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultChecks.throwOnFailure(result)
                    return result
                }
                ResultChecks.throwOnFailure(result)
                val cleaner = (receiver as StorageHolder).cleaner
                label = 1
                return cleaner.clean(this)
            }
            12 -> {
                // Case 12 combines buffer events, mapped buffer-limit updates, connectivity state
                // and download state, drops consecutive equal combinations, and passes each
                // remaining value to PairedHandler 19 with the coordinator.
                val coordinator = receiver as OfflineBufferReconciliationCoordinator
                val suspended = SuspendState.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    // latest is created once before collecting, so all emissions in this run share
                    // it through the handler.
                    val latest = kotlin.jvm.internal.b0_2()
                    val bufferEvents = coordinator.bufferEvents
                    val bufferLimit = coordinator.offlineSettings.bufferLimit
                    val limitUpdates = MappedStream(bufferLimit, 15)
                    val connectivity = coordinator.connectivity.state()
                    val downloadState = coordinator.downloadState
                    val combiner = ReconcileCombiner(5, null)
                    val sources = arrayOf<Stream>(bufferEvents, limitUpdates, connectivity, downloadState)
                    // distinctUntilChanged sits after the combine step, so a source emission that
                    // leaves the combined value unchanged does not reach the handler.
                    val combined = Streams.distinctUntilChanged(CombinedArrayStream(sources, combiner))
                    val handler = PairedHandler(19, coordinator, latest)
                    label = 1
                    if (combined.collect(handler, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            13 -> {
                // Case 13 pings the server through SafeCall with the TINY policy. It returns
                // Success(ServerTime) or a Failure, logs the result in both cases and reports
                // failures to crash reporting.
                val dataSource = receiver as RemotePingDataSource
                val suspended = SuspendState.COROUTINE_SUSPENDED
                val fetched: Any?
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultChecks.throwOnFailure(result)
                    fetched = result
                } else {
                    ResultChecks.throwOnFailure(result)
                    val policy = RetryPolicy.TINY
                    val block = RequestBlock(8, dataSource, null)
                    label = 1
                    fetched = SafeCall.execute(policy, null, block, this, 6)
                    if (fetched === suspended) {
                        return suspended
                    }
                }
                // fetched is either the immediate SafeCall result or, after a resume, the value
                // delivered to this step; both paths share the mapping below.
                val outcome = fetched as Outcome
                val mapped: Any = when (outcome) {
                    is Success -> {
                        val response = outcome.value as PingResponseDto
                        // The server time string is parsed with PingTimeFormat.formatter. A string
                        // the formatter rejects throws out of this block instead of becoming a
                        // Failure.
                        val time: DateTime = PingTimeFormat.formatter.parseDateTime(response.serverTime)
                        Success(ServerTime(time))
                    }
                    is Failure -> {
                        val error = outcome.error
                        // The rebuilt Failure keeps the original error, so the log and the crash
                        // report below see the same throwable.
                        FailureFactory.create(error, "exception", error)
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                // mapped is either Success or Failure, and any other Outcome already threw, so
                // exactly one of the two branches below runs.
                if (mapped is Success) {
                    val serverTime = mapped.value as ServerTime
                    dataSource.logger.debug("Pinged server, response: " + serverTime)
                }
                if (mapped is Failure) {
                    val error = mapped.error
                    dataSource.logger.error("Failed to ping server.", error)
                    ErrorReporting.report(dataSource.crashReporter, error, "RemotePingDataSourceImpl")
                }
                return mapped
            }
            14 -> {
                // Case 14 queries purchases through QueryPurchasesBlock inside Outcome.capture,
                // converts each Purchase into PurchaseData, and returns Success(list) or a
                // Failure.
                val source = receiver as PurchaseHistorySource
                val suspended = SuspendState.COROUTINE_SUSPENDED
                val fetched: Any?
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultChecks.throwOnFailure(result)
                    fetched = result
                } else {
                    ResultChecks.throwOnFailure(result)
                    val block = QueryPurchasesBlock(source, null)
                    label = 1
                    fetched = Outcome.capture(block, this)
                    if (fetched === suspended) {
                        return suspended
                    }
                }
                val outcome = fetched as Outcome
                val mapped: Any = when (outcome) {
                    is Success -> {
                        val purchases = outcome.value as List<Purchase>
                        // map keeps the order of the purchase list, and an empty list gives
                        // Success of an empty list.
                        val list = purchases.map { purchase ->
                            var payload = source.jsonAdapters.adapter(PurchasePayload::class.java)
                                .fromJson(purchase.developerPayload) as PurchasePayload?
                            if (payload == null) {
                                // Without a payload the account id set on the purchase is used.
                                val accountId = purchase.accountIdentifiers?.obfuscatedAccountId
                                // The account id is parsed as a Long; a missing id or a
                                // non-numeric one becomes 0, and the second field is always 0. For
                                // example "42" gives PurchasePayload(42, 0) and "abc" gives
                                // PurchasePayload(0, 0).
                                payload = PurchasePayload(accountId?.toLongOrNull() ?: 0L, 0L)
                            }
                            // Fields are passed by position, so the PurchaseData constructor must
                            // take skus, auto-renew flag, order id, purchase time, payload, raw
                            // JSON, token and signature in that order.
                            PurchaseData(
                                purchase.skus,
                                purchase.isAutoRenewing,
                                purchase.orderId,
                                purchase.purchaseTime,
                                payload,
                                purchase.originalJson,
                                purchase.purchaseToken,
                                purchase.signature
                            )
                        }
                        Success(list)
                    }
                    is Failure -> {
                        val error = outcome.error
                        FailureFactory.create(error, "exception", error)
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                if (mapped is Success) {
                    val purchases = mapped.value as List<*>
                    // The count logged is the size of the converted list, which equals the number
                    // of purchases returned by the query.
                    source.logger.info("Obtained " + purchases.size + " purchases")
                }
                if (mapped is Failure) {
                    val error = mapped.error
                    // BillingClientError failures are only logged. Every other error is also sent
                    // to crash reporting, tagged with the getPurchases source string.
                    if (error !is IapBillingDataSource.BillingClientError) {
                        ErrorReporting.report(source.crashReporter, error, "IapBillingDataSource - getPurchases")
                    }
                    source.logger.error("Error getting purchases", error)
                }
                return mapped
            }
            15 -> {
                // Case 15 loads content on the content source's dispatcher with LoadContentBlock
                // and publishes the result to contentState.
                val contentSource = receiver as PlaybackContentSourceImpl
                val suspended = SuspendState.COROUTINE_SUSPENDED
                val loaded: Any?
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultChecks.throwOnFailure(result)
                    loaded = result
                } else {
                    ResultChecks.throwOnFailure(result)
                    val loader = contentSource.contentLoader
                    label = 1
                    loaded = CoroutineBuilders.withContext(contentSource.dispatcher, LoadContentBlock(loader, null, 1), this)
                    if (loaded === suspended) {
                        return suspended
                    }
                }
                val content = loaded as Content?
                val value: Any = if (content != null) Some(content) else PlaybackEvent
                val contentState = contentSource.contentState
                contentSource.logger.debug("loaded content: " + value)
                // The state is updated even when loading returned null, so a failed lookup still
                // produces a state update carrying PlaybackEvent.
                contentState.updateState(null, value)
                return Unit
            }
            16 -> {
                // Case 16 runs the sync task once and finishes with Unit, whether run completed
                // directly or after suspending; the task's own result is not returned.
                val suspended = SuspendState.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val task = receiver as SyncTask
                    label = 1
                    if (task.run(this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            17 -> {
                // Case 17 does the same for SyncWorker: it calls execute once and ends with Unit
                // regardless of what execute produced.
                val suspended = SuspendState.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val worker = receiver as SyncWorker
                    label = 1
                    if (worker.execute(this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            18 -> {
                // Case 18 reads every tag entity from the DAO and converts each with toTag,
                // keeping the DAO's order. An empty table gives an empty list.
                val suspended = SuspendState.COROUTINE_SUSPENDED
                val loaded: Any?
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultChecks.throwOnFailure(result)
                    loaded = result
                } else {
                    ResultChecks.throwOnFailure(result)
                    val dao = (receiver as TagDataSource).dao
                    label = 1
                    loaded = dao.getTags(this)
                    if (loaded === suspended) {
                        return suspended
                    }
                }
                return (loaded as Iterable<TagEntity>).map { it.toTag() }
            }
            19 -> {
                // Case 19 returns the cached channel filters when they exist; otherwise it
                // fetches, converts and caches them. Only null triggers a fetch, so a cached empty
                // list is returned as is.
                val repository = receiver as ChannelFilterRepository
                val suspended = SuspendState.COROUTINE_SUSPENDED
                val fetched: Any?
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultChecks.throwOnFailure(result)
                    fetched = result
                } else {
                    ResultChecks.throwOnFailure(result)
                    val cached = repository.cachedFilters
                    if (cached != null) {
                        // This early return happens before label is set, so the block completes
                        // without suspending.
                        return Success(cached)
                    }
                    val block = FetchFiltersBlock(repository, null, 1)
                    label = 1
                    // No retry policy is passed here, unlike the ping and pair requests, which use
                    // TINY.
                    fetched = SafeCall.execute(null, null, block, this, 7)
                    if (fetched === suspended) {
                        return suspended
                    }
                }
                val outcome = fetched as Outcome
                return when (outcome) {
                    is Success -> {
                        val dtos = outcome.value as Iterable<ChannelFilterShallowDto>
                        // Each DTO is copied field by field into a ChannelFilter, in the same
                        // order as the response.
                        val list = dtos.mapTo(ArrayList<ChannelFilter>()) { dto ->
                            ChannelFilter(dto.id, dto.display, dto.genre, dto.key, dto.name, dto.position, dto.images, dto.channels)
                        }
                        // Only a successful fetch fills the cache. A Failure leaves cachedFilters
                        // untouched, so the next call fetches again.
                        repository.cachedFilters = list
                        Success(list)
                    }
                    is Failure -> {
                        val error = outcome.error
                        FailureFactory.create(error, "exception", error)
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            20 -> {
                // Case 20 loads playlist tags. If tagsState already reports LoadedTags it returns
                // at once; otherwise it hands LoadingTags to mutableTagsState and collects the tag
                // stream into StateCollector 3.
                val viewModel = receiver as LibraryViewModel
                val suspended = SuspendState.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    if (viewModel.tagsState.d() is LoadedTags) {
                        return Unit
                    }
                    viewModel.mutableTagsState.k(LoadingTags)
                    val useCase = viewModel.getPlaylistTagsUseCase
                    val repository = useCase.repository
                    val tagSource = repository.sources.tagDataSource
                    // The tag query watches the tags table through DatabaseFlows, maps rows with
                    // TagRowMapper 23, and is moved onto the tag source's dispatcher.
                    val tags = Streams.flowOn(
                        StreamOps.map(
                            DatabaseFlows.createFlow(tagSource.dao.store.database, false, arrayOf("tags"), TagQuery(28)),
                            TagRowMapper(23)
                        ),
                        tagSource.dispatcher
                    )
                    val refresh = TagRefreshBlock(repository, null, 2)
                    // StartingStream joins TagRefreshBlock 2 with the tag query, and the
                    // collection goes through a PairedHandler that also holds the repository.
                    val starting = StartingStream(refresh, tags)
                    val collector = StateCollector(viewModel, 3)
                    label = 1
                    val collected = starting.collect(PairedHandler(2, collector, repository), this)
                    // As in case 0, only a real suspension of the collection returns early;
                    // otherwise the block ends with Unit.
                    if ((if (collected !== suspended) Unit else collected) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            21 -> {
                // Case 21 maps session values, keeps those accepted by FilteredStream 2, drops
                // consecutive duplicates, and passes each result to the manager's StateCollector
                // 4.
                val manager = receiver as RemoteConfigManager
                val suspended = SuspendState.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val session = (manager.sessionRepository as SessionRepository).session
                    val sessionUpdates = MappedStream(session, 15)
                    val distinct = Streams.distinctUntilChanged(FilteredStream(sessionUpdates, 2))
                    val collector = StateCollector(manager, 4)
                    label = 1
                    if (distinct.collect(collector, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            22 -> {
                // Case 22 reads the session from the binding's target. It de-duplicates
                // consecutive values by the key from KeySelector 13 rather than by the whole
                // value, then feeds StateCollector 5.
                val binding = receiver as ComponentBinding
                val suspended = SuspendState.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val session = (binding.target as SessionRepository).session
                    val sessionUpdates = MappedStream(session, 15)
                    val distinct = Streams.distinctBy(KeySelector(13), sessionUpdates)
                    val collector = StateCollector(binding, 5)
                    label = 1
                    if (distinct.collect(collector, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            23 -> {
                // Case 23 waits for the job through join and returns join's result, or the value
                // delivered on resume.
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultChecks.throwOnFailure(result)
                    return result
                }
                ResultChecks.throwOnFailure(result)
                val job: CancellableJob = receiver as JobHandle
                label = 1
                return job.join(this)
            }
            24 -> {
                // Case 24 asks whether premium-only notifications are enabled and navigates on the
                // answer: Success(true) opens the premium plans screen, while Success(false) or a
                // Failure closes the screen.
                val viewModel = receiver as PaymentFailedViewModel
                val suspended = SuspendState.COROUTINE_SUSPENDED
                val fetched: Any?
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultChecks.throwOnFailure(result)
                    fetched = result
                } else {
                    ResultChecks.throwOnFailure(result)
                    val useCase = viewModel.premiumOnlyNotificationEnabledUseCase
                    label = 1
                    fetched = useCase.execute(this)
                    if (fetched === suspended) {
                        return suspended
                    }
                }
                val outcome = fetched as Outcome
                // A Failure and a false value lead to the same CloseDestination. A Success whose
                // value is not a Boolean throws ClassCastException at the check below.
                if (outcome is Failure) {
                    val navigator = viewModel.navigator() as Navigator
                    navigator.navigate(navigator.controller, CloseDestination())
                }
                if (outcome is Success) {
                    if (outcome.value as Boolean) {
                        val navigator = viewModel.navigator() as Navigator
                        navigator.navigate(
                            navigator.controller,
                            ActionDestination(R.id.action_paymentFailedFragment_to_premiumPlansFragment)
                        )
                    } else {
                        val navigator = viewModel.navigator() as Navigator
                        navigator.navigate(navigator.controller, CloseDestination())
                    }
                }
                return Unit
            }
            25 -> {
                // Case 25 feeds the paywall's connectivity mode updates into StateCollector 9
                // until cancelled, and returns the marker on the first entry.
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    throw ErrorFactory.unreachable(result)
                }
                ResultChecks.throwOnFailure(result)
                val viewModel = receiver as PaywallViewModel
                val useCase = viewModel.onUserConnectivityModeUpdateUseCase
                val connectivityMode = useCase.repository.connectivityMode
                val collector = StateCollector(viewModel, 9)
                label = 1
                connectivityMode.collect(collector, this)
                return SuspendState.COROUTINE_SUSPENDED
            }
            26 -> {
                // Case 26 loads product data and turns it into plan items for plansState. It
                // starts a countdown when an offer duration exists.
                val viewModel = receiver as PremiumPlansViewModel
                val plansState = viewModel.plansState
                val suspended = SuspendState.COROUTINE_SUSPENDED
                val fetched: Any?
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultChecks.throwOnFailure(result)
                    fetched = result
                } else {
                    ResultChecks.throwOnFailure(result)
                    viewModel.logger.info("Loading product info")
                    val useCase = viewModel.getProductDataListUseCase
                    label = 1
                    fetched = (useCase.source as ProductDataSource).getProducts(this)
                    if (fetched === suspended) {
                        return suspended
                    }
                }
                val products = fetched as List<ProductData>
                // anyFeatured is computed before the empty check. When it is true, every product
                // not marked featured is shown dimmed; a null isFeatured counts as not featured.
                val anyFeatured = products.any { it.details.isFeatured == true }
                // With no products, NoPlans is passed to plansState, and neither the items nor the
                // countdown are set up.
                if (products.isEmpty()) {
                    plansState.k(NoPlans)
                    return Unit
                }
                // A product without a comparable price counts as 0 when finding the maximum, so
                // unpriced plans never raise maxPrice.
                val maxPrice = products.maxOf { viewModel.comparablePrice(it) ?: 0L }
                val items = products.map { product ->
                    val price = viewModel.comparablePrice(product)
                    // Savings in percent relative to the most expensive plan.
                    val savings: Int? = if (price != null && price != maxPrice) {
                        // Rounded with Math.rint, which rounds half to even. maxPrice 1000 and
                        // price 750 give 25; 1000 and 333 give rint(66.7), which is 67. The most
                        // expensive plan and unpriced plans get no badge.
                        Math.rint((maxPrice - price).toDouble() / maxPrice * 100).toInt()
                    } else {
                        null
                    }
                    val badge = if (savings != null) SavingsBadge(savings) else null
                    val introPrice = product.introPrice()
                    val pricePresentation: PricePresentation =
                        if (introPrice != null) IntroPrice(introPrice.toLong()) else RegularPrice
                    val trialDays = product.trialDays
                    val buttonPresentation: ButtonPresentation =
                        if (trialDays != null) TrialButton(trialDays.toInt()) else SubscribeButton
                    val dimmed = anyFeatured && product.details.isFeatured != true
                    PlanItem(product, badge, pricePresentation, buttonPresentation, dimmed)
                }
                // The offer duration is read after the items are built, and PlansLoaded carries it
                // even when it is null.
                val duration: Duration? = PremiumPlansViewModel.offerDuration(viewModel)
                plansState.k(PlansLoaded(items, duration))
                if (duration != null) {
                    // The countdown is launched in viewModelScope only for a non-null duration,
                    // after PlansLoaded has been set, so it runs independently of this block,
                    // which returns right away.
                    viewModel.viewModelScope.launch(block = CountdownBlock(19, viewModel, null))
                }
                return Unit
            }
            27 -> {
                // Case 27 is the same as case 22, but it reads the manager's session repository,
                // de-duplicates by KeySelector 17 and feeds StateCollector 10.
                val manager = receiver as PerformanceReportingManager
                val suspended = SuspendState.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val session = manager.sessionRepository.session
                    val sessionUpdates = MappedStream(session, 15)
                    val distinct = Streams.distinctBy(KeySelector(17), sessionUpdates)
                    val collector = StateCollector(manager, 10)
                    label = 1
                    if (distinct.collect(collector, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            28 -> {
                // Case 28 waits for the long-press timeout taken from the node's current
                // TouchSettings, then calls onLongPress if one is set.
                val node = receiver as LongPressNode
                val suspended = SuspendState.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val timeout = (NodeLocals.currentValueOf(node, LocalKeys.touchSettings) as TouchSettings).longPressTimeout()
                    label = 1
                    // If the delay resumes with a failure, throwOnFailure rethrows it before the
                    // callback, so onLongPress is not called.
                    if (Delays.delay(timeout, this) === suspended) {
                        return suspended
                    }
                }
                // A null onLongPress skips the call, and the block still completes with Unit.
                node.onLongPress?.invoke()
                return Unit
            }
            else -> {
                // The else case serves case 29 and any index not listed above. It collects the
                // node's interaction source into CounterCollector 3, which receives the node and
                // three z_2 objects each created with 0.
                var suspended: Any? = SuspendState.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultChecks.throwOnFailure(result)
                    suspended = Unit
                } else {
                    ResultChecks.throwOnFailure(result)
                    // The three z_2 objects are created once per run, so the collector sees the
                    // same instances for every interaction in that collection.
                    val first = kotlin.jvm.internal.z_2(0)
                    val second = kotlin.jvm.internal.z_2(0)
                    val third = kotlin.jvm.internal.z_2(0)
                    val node = receiver as InteractionNode
                    val interactions = node.interactionSource.interactions
                    val collector = CounterCollector(first, second, third, node, 3)
                    label = 1
                    interactions.collect(collector, this)
                }
                return suspended
            }
        }
    }
}
