/*
 * Suspend helpers that each take a holder exposing an API service, make one call keyed by an id
 * and return its Result. Some map success values to model types (show, playlist, subscriptions,
 * quality settings) and rebuild failures around the same exception. Others return the API result
 * untouched. Nothing here retries or switches dispatcher.
 */
package app.datasource

import app.common2.toPlaylist
import app.common2.toPlaylistResult
import app.common2.toShow
import app.followed.ApiServiceHolder
import app.history.SubscriptionsHolder
import app.model2.Show
import app.network.quality.AudioQuality
import app.network.quality.NetworkType
import app.network.quality.PreferredQualitySetting
import qualitysettings.PreferredQualitySettingsDataSource as NetworkSettingsService
import app.playlist.store.PlaylistRepository
import app.preferences.RemoteDataPreferencesDataSource
import app.remote.toSubscription
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import app.sync.PremiumPassApiHolder

internal suspend fun fetchShow(
    source: ChannelsQueryLambda,
    id: Long,
): Result<Show> {
    // The Failure is rebuilt because the result type changes from the DTO to Show.
    val result = source.apiService.getShow(id)
    return when (result) {
        is Success -> Success(result.value.toShow())
        is Failure -> Failure(result.exception)
    }
}


/**
 * This and the next three helpers pass the API result through unmapped.
 */
internal suspend fun fetchFollowedChannels(source: ApiServiceHolder, argument: Long) =
  source.apiService.getFollowedChannels(argument)


internal suspend fun fetchChannelListenHistory(source: SubscriptionsHolder, id: Long) =
  source.listenHistoryApi.getListenHistoryForChannel(id)


internal suspend fun fetchPlaylistListenHistory(source: SubscriptionsHolder, playlistId: Long) =
  source.listenHistoryApi.getListenHistoryForPlaylist(playlistId)


/**
 * toPlaylistResult is applied to the whole when expression, so it sees both the mapped success and
 * the rebuilt failure.
 */
internal suspend fun fetchPlaylist(source: PlaylistRepository, playlistId: Long) =
  when (val result = source.apiService.getPlaylist(playlistId)) {
    is Success -> Success(result.value.toPlaylist())
    is Failure -> Failure(result.exception)
  }.toPlaylistResult()


/** The service expects the id as a string. */
internal suspend fun fetchActiveSubscriptions(
    source: PremiumPassApiHolder,
    id: Long,
) = when (val result = source.apiService.getActiveSubscriptions(id.toString())) {
    is Success -> Success(result.value.map { it.toSubscription() })
    is Failure -> Failure(result.exception)
}


internal suspend fun fetchDataPreferences(source: RemoteDataPreferencesDataSource, argument: Long) =
  source.apiService.getDataPreferences(argument)


/** Resolves each setting's quality id to its enum entry (null when absent or unknown). */
internal suspend fun fetchPreferredQualities(source: NetworkSettingsService, argument: Long): Result<List<PreferredQualitySetting>> {
  return when (val result = source.apiService.getPreferredQualities(argument)) {
    is Success -> Success(
      result.value.map { dto ->
        val qualityId = dto.qualityId
        // qualityId is widened to Long to match the enum ids; an id that matches no entry yields
        // null rather than a Failure.
        val quality = if (qualityId != null) {
          AudioQuality.values().firstOrNull { it.id == qualityId.toLong() }
        } else {
          null
        }
        // A null quality is kept, so each DTO gives exactly one setting and the list length is
        // preserved.
        PreferredQualitySetting(dto.id, quality, NetworkType.fromValue(dto.networkType))
      }
    )
    is Failure -> Failure(result.exception)
  }
}
