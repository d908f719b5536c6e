package imageusecases

import app.channel.dao.ChannelRepository
import app.channel.state.CacheableImageBatchId
import app.channel.state.CacheableImageType
import app.channel.state.Playable
import app.events.toChannel
import app.imagecache.ImageRepositoryImpl
import app.playlists.PlaylistsManager
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import com.obrezo.usecases.image.NoCorrespondingDataException
import imagepriming.PrimingType

/**
 * Caches one batch of images for ImagePrimingWorker: the stored channels (of every channel filter)
 * or the member's playlists, at the request's artwork size, through the image repository. With no
 * stored item of the request's type the batch fails with [NoCorrespondingDataException].
 */
class PrimeImageBatchUseCase(
    private val playerController: ImageRepositoryImpl,
    private val uiState: ChannelRepository,
    private val playerSession: PlaylistsManager,
) {
    suspend fun invoke(primingType: PrimingType, imageRequest: CacheableImageBatchId): Result<Unit> {
        val items: List<Playable> = when (imageRequest.imageType) {
            CacheableImageType.CHANNEL -> channels()
            CacheableImageType.PLAYLIST -> playlists()
            else -> emptyList<Playable>()
        }
        if (items.isEmpty()) {
            return Failure(NoCorrespondingDataException("No stored items for $primingType of ${imageRequest.label}"))
        }
        playerController.collectImageUrls(imageRequest, imageRequest.imageKey, items)
        return Success(Unit)
    }

    private suspend fun channels(): List<Playable> =
        uiState.getAllChannelFilters().flatMap { it.channels }.distinctBy { it.channelId }.map { toChannel(it) }

    private suspend fun playlists(): List<Playable> = playerSession.getPlaylists().getOrNull().orEmpty()
}
