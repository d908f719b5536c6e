/*
 * Groups suspend helpers that each wrap one collaborator call: saving and syncing followed
 * channels, fetching channels and shows through retryWithBackoffDefaults, resolving radio
 * transport, and submitting data preferences. Network results come back as Success or Failure, and
 * failures are re-wrapped with the same exception. loadItems checks its cache first and calls
 * fetchShows only on a cache miss.
 */
package app.dispatch

import app.artwork.ContentId
import app.artwork.RadioByIdContent
import app.consent.DataPreferences
import app.filters.ListContext
import app.followed.ApiServiceHolder
import app.followed.ApiSuspendFunction
import app.followed.FollowedItemsRepository
import app.followed.SyncRepository
import app.layout.Dimension
import app.mapping.toShowModel
import app.mediasession.PlaybackMediaSessionCallback
import app.model.FollowedChannel
import app.network.retryWithBackoffDefaults
import app.preferences.RemoteDataPreferencesDataSource
import network.Priority
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import app.shows.BelleTixSource
import com.obrezo.framework.networking.dataTransferObjects.FollowedChannelDto
import com.obrezo.framework.networking.dataTransferObjects.FollowedChannelsRequestDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class FollowedChannelsTask {
	suspend fun syncSinceTime(owner: NamedTrackFilter, sinceTime: Long, scope: CoroutineScope) {
		owner.modifierFactory.apply(scope, Dimension(sinceTime))
	}

	suspend fun saveFollowedChannels(store: SyncRepository, sinceTime: ArrayList<Long>, scope: Long) {
		// Each id keeps its list index as the third ContentId argument, so [5, 9] with scope 3
		// becomes ContentId(5, 3, 0) and ContentId(9, 3, 1).
		val list = sinceTime.mapIndexed { i, value -> ContentId(value, scope, i) }
		store.store.playlistRepository(list)
	}

	/**
	 * Converts each channel to a DTO for the request, then maps the response DTOs back into
	 * FollowedChannel values.
	 */
	suspend fun fetchFollowedChannels(apiSuspendFunction: ArrayList<FollowedChannel>, apiServiceHolder: ApiServiceHolder, userId: Long): Result<List<Any?>> {
		val list = apiSuspendFunction.map { FollowedChannelDto(it.channelId, it.position) }

		val result = retryWithBackoffDefaults(
			Priority.SHORT,
			block = ApiSuspendFunction(apiServiceHolder, userId, FollowedChannelsRequestDto(list), null, 0),
		)
		// The Failure is rebuilt because its value type differs from the call's result type; the
		// exception is passed on unchanged.
		return when (result) {
			is Success -> Success(result.value.map { FollowedChannel(it.channelId, it.position) })
			is Failure -> Failure(result.exception)
		}
	}

	suspend fun fetchShows(itemsCache: FollowedItemsRepository, channelIds: Any?, position: Long): Result<List<Any?>> {
		val result = retryWithBackoffDefaults(
			block = ApiSuspendFunction(itemsCache, position, channelIds, null, 1),
		)
		return when (result) {
			is Success -> Success(result.value.map { dto -> dto.toShowModel() })
			is Failure -> Failure(result.exception)
		}
	}

	suspend fun refreshRadioById(mediaSessionCallback: PlaybackMediaSessionCallback, track: ListContext, playerService: Long) {
		mediaSessionCallback.transportUseCase.resolveTransport(RadioByIdContent(playerService, track))
	}

	suspend fun loadItems(itemsCache: BelleTixSource, context: Any?, userId: Long): Result<List<Any?>> {
		val cache = itemsCache.cache
		// A Success holding null falls through to the fetch below. A Failure returns at once,
		// without fetching.
		when (val cached = cache.fetchItems(userId, context)) {
			is Success -> cached.value?.let { return Success(it) }
			is Failure -> return Failure(cached.exception)
		}

		// Nothing cached yet: load the shows on the repository's dispatcher and cache them.
		val repository = itemsCache.repository
		val result = withContext(repository.dispatcher) {
			fetchShows(repository, context, userId)
		}
		return when (result) {
			is Success -> {
				// A null value from the fetch is stored and returned as an empty list.
				val items = result.value ?: emptyList()
				cache.saveItems(userId, items, context)
				Success(items)
			}
			is Failure -> Failure(result.exception)
		}
	}

	suspend fun submitDataPreferences(apiServiceHolder: RemoteDataPreferencesDataSource, preferences: DataPreferences, userId: Long): Result<Unit> {
		val result = retryWithBackoffDefaults(
			block = ApiSuspendFunction(apiServiceHolder, userId, preferences, null, 4),
		)
		// A failure is only logged here. The same result object is returned in both cases.
		if (result is Failure) {
			apiServiceHolder.logger.error("Error while submitting data preferences", result.exception)
		}
		return result
	}

}
