/*
 * Runs one of several unrelated suspend tasks picked by an integer index. The tasks include
 * loading the next page of shows, session and content calls, a delayed notification prompt, follow
 * toggles, search, cursor loads and settings fetches. Each case casts the single input to the type
 * it needs. It then returns either Unit or the result of a remote call, which is sometimes
 * remapped into Success or Failure.
 */
package app.showlist

import app.account.MemberSessionRemoteSource
import app.channeldetail.StateLambda
import app.channelpage.ChannelDetailCallback
import app.channelpage.ChannelDetailState
import app.channelpage.ChannelDetailViewModel
import app.channelpage.StateUpdateLambda
import app.channel.state.CacheableContentManager
import app.common.AppComponents
import app.cursor.CursorController
import app.cursor.CursorLoadBlock
import app.cursor.CursorRequest
import app.cursor.ViewModelFactory
import app.data.sync.ApiAndDispatcherPair
import app.detail.StateUpdater
import app.events.toQualitySetting
import app.network.quality.ElementKey
import app.network.quality.PushNotificationsManager
import app.networksettings.NetworkSettingsFetcher
import app.networksettings.NetworkSettingsSource
import playlistdetail.PlaylistDetailViewModel
import playlistdetail.StateUpdate
import app.resolve.Failure
import app.resolve.Success
import app.search.SearchRepository
import app.search3.SearchViewModel
import app.text.ColorValue
import app.user.UserContextManager
import notifications.MobileNotificationsRepositoryImpl
import timesync.RemotePingDataSource
import com.obrezo.framework.networking.dataTransferObjects.OfflineModeConfigDto
import com.obrezo.framework.networking.dataTransferObjects.QualitySettingDto
import com.obrezo.framework.networking.errors.HttpResponseException
import kotlinx.coroutines.withContext

/**
 * caseIndex selects the body and input carries the object that body works on. A mismatched pair
 * fails with ClassCastException at the cast, and any index outside 0 to 13 falls into the
 * quality-settings branch.
 */
class ShowsLoadCoroutine(
    private val caseIndex: Int,
    private val input: Any
) {
    suspend fun invokeSuspend(): Any {
        when (caseIndex) {
            // Case 0 loads the next page of shows into the view model, but only while its state is
            // a PaginatedItems; any other state returns Unit without loading.
            0 -> {
                val viewModel = input as LogBufferWriter
                val state1 = viewModel.showsState.value

                val paginated = state1 as? PaginatedItems
                if (paginated == null) {
                    return Unit
                }

                // Pages hold 24 shows
                val pageToLoad = viewModel.entries.size / 24 + 1

                // With 48 entries the division gives 48 / 24 + 1 = 3, so the third page is
                // requested; an empty list requests page 1.
                when (val paginatedResult = viewModel.loadShowsPage(pageToLoad)) {
                    is Success -> {
                        // A successful result is taken to hold the page as a List. New shows are
                        // appended after those already held, which keeps the page computation
                        // above in step.
                        val newPageItems = paginatedResult.value as List<Any>

                        viewModel.entries.addAll(newPageItems)
                        // A full page of 24 or more leaves paging open, while a short page such as
                        // 10 shows closes it.
                        viewModel.updateCanPaginate(
                            canPaginate = newPageItems.size >= 24
                        )
                    }

                    is Failure -> {
                        // On failure the entries stay unchanged and the view gets a
                        // loading-failure event, so a later call asks for the same page again.
                        viewModel.events.setValue(ShowListEvent.SHOWS_PAGE_LOADING_FAILURE)
                    }
                }

                return Unit
            }
            1 -> {
                val repository = input as MemberSessionRemoteSource
                return repository.api.createUnregisteredSession(true)
            }
            2 -> {
                val manager = input as CacheableContentManager
                // Case 2 refreshes the manager's own content through its store's refresh manager
                // and returns that call's result.
                return manager.contentStore.refreshManager.refresh(manager.content)
            }
            3 -> {
                val presenter = input as PushNotificationsManager
                // Case 3 suspends for the fixed delay first, so the permission check sees the
                // state after the wait rather than at launch.
                AppComponents.delay(PushNotificationsManager.ON_AUTHENTICATION_REQUEST_DELAY)

                // The log line and the event happen only when a request should show; otherwise the
                // case returns Unit silently.
                if (presenter.shouldShowPermissionRequest()) {
                    presenter.logger.d("${PushNotificationsManager.ON_AUTHENTICATION_REQUEST_DELAY} after becoming authenticated and should show permission request.")

                    presenter.events.emit(ElementKey)
                }

                return Unit
            }
            4 -> {
                val repository = input as SearchRepository
                return repository.api.fetch()
            }
            5 -> {
                val userContextManager = input as UserContextManager
                // Case 5 registers both listeners in one call, primary first.
                userContextManager.syncController.registry.register(
                    listOf(userContextManager.primaryListener, userContextManager.secondaryListener)
                )
                return Unit
            }
            6 -> {
                val repository = input as MobileNotificationsRepositoryImpl
                return repository.api.fetch()
            }
            7 -> {
                val client = input as ApiAndDispatcherPair
                val result = client.apiService.checkOfflineMode()

                // Case 7 converts a successful DTO into the app's config type, while a failure
                // keeps its original throwable so the 403 check below can inspect it.
                val mapped = when (result) {
                    is Success -> {
                        val dto = result.value as OfflineModeConfigDto
                        Success(AppComponents.toOfflineModeConfig(dto))
                    }
                    is Failure -> Failure(result.throwable)
                }

                // A 403 response counts as having no offline mode config
                val unauthorized =
                    mapped is Failure &&
                            (mapped.throwable is HttpResponseException) &&
                            (mapped.throwable as HttpResponseException).statusCode == 403

                // A 403 HttpResponseException yields Success(null), while a 500 or a network error
                // is returned as the Failure it was.
                if (unauthorized) {
                    return Success(null)
                }

                return mapped
            }
            8 -> {
                val dataSource = input as RemotePingDataSource
                return dataSource.apiService.ping()
            }
            9 -> {
                val viewModel = input as ChannelDetailViewModel
                // Case 9 does nothing unless the state is a ChannelDetailState whose follow
                // control is enabled.
                val currentState = viewModel.channelState.value as? ChannelDetailState ?: return Unit
                if (!currentState.followedState.enabled) return Unit

                // The request asks for the opposite of the current flag: following = true sends
                // false.
                val shouldFollow = !currentState.followedState.following

                // optimistically update followed state
                viewModel.updateChannelState(StateUpdateLambda(!currentState.followedState.following, 2))

                // Callbacks attach only when this call returns a non-null value; if it returns
                // null, the optimistic state set above stays in place.
                viewModel.getFollowedStateUseCase()
                    .y(viewModel.channel, shouldFollow)
                    ?.let {
                        it.onSuccess(ChannelDetailCallback(viewModel, 3))
                        it.onError(StateLambda(viewModel))
                    }

                return Unit
            }
            10 -> {
                val viewModel = input as PlaylistDetailViewModel
                // Case 10 attaches its callbacks before the state update below and passes null
                // where case 9 passes the new follow flag.
                viewModel.followedStateUseCase
                    .y(viewModel.playlist, null)
                    ?.let {
                        it.onSuccess(StateUpdate(viewModel, 3))
                        it.onError(StateUpdater(viewModel))
                    }

                viewModel.updateState(StateUpdate(viewModel, 4))

                return Unit
            }
            11 -> {
                val viewModel = input as SearchViewModel
                viewModel.executeSearch()
                return Unit
            }
            12 -> {
                val controller = input as CursorController
                // Case 12 prepares the controller before reading its selection, and marks it
                // completed at the end whichever branch is taken.
                controller.prepare()

                // Loading goes ahead only when there is a selection, the handler is set, the query
                // is non-empty and the packed cursor range is not collapsed.
                val pair = CursorController.selectionOf(controller)
                if (pair != null) {
                    val (query, cursorValue) = pair
                    val queryStr = query as String
                    val cursorStr = cursorValue.packedValue

                    val context = controller.handler
                    if (context != null) {
                        val coroutineContext = context as ViewModelFactory

                        // Nothing to load for an empty query or a collapsed range
                        if (!(queryStr.isEmpty() || ColorValue.isCollapsed(cursorStr))) {
                            val params = CursorRequest(cursorStr, queryStr, null, coroutineContext)

                            // withContext suspends until CursorLoadBlock finishes on the factory's
                            // dispatcher, so completed is set only after the load.
                            withContext(
                                coroutineContext.dispatcher,
                                CursorLoadBlock(coroutineContext, params, null)
                            )
                        }
                    }
                }

                controller.completed = true

                return Unit
            }
            13 -> {
                val source = input as NetworkSettingsFetcher
                // Case 13 returns the settings call result for the "mobile" key as is.
                return source.apiService.getSettings("mobile")
            }
            else -> {
                val fetcher = input as NetworkSettingsSource
                // This fallback handles every other index, negative ones included, by fetching
                // quality settings.
                val result = fetcher.apiService.getQualitySettings()

                // Each DTO in a successful list maps one to one through toQualitySetting, keeping
                // order; a failure is rewrapped with the same throwable.
                return when (result) {
                    is Success -> Success(
                        (result.value as List<QualitySettingDto>).map {
                            toQualitySetting(it)
                        }
                    )
                    is Failure -> Failure(result.throwable)
                }
            }
        }
    }
}
