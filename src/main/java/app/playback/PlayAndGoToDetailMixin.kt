package app.playback

import app.channel.state.ImageSourceOwner
import app.channels.TransportGateway
import app.channel.state.ContentItem2
import app.coroutines.AppSettingsRepository
import app.navigation3.BaseNavigation
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import playback.PlaybackState

/**
 * Injected into signed-in screens' view models: plays content and opens its detail screen.
 */
class PlayAndGoToDetailMixin(val transportGateway: TransportGateway, val settings: AppSettingsRepository) {

    /**
     * Tunes in to [content]; once it starts playing, opens its detail screen through [navigation] unless the
     * member turned "go to detail on tune in" off. Success(true) when the detail opened; a failed start fails.
     * The detail is the screen of the content that plays (a channel opens its channel detail).
     */
    suspend fun checkGoToDetailFlow(content: ImageSourceOwner, navigation: BaseNavigation): Result<Boolean> =
        playAndGoToDetailIfNeeded(content, navigation::showContent)

    /** As [checkGoToDetailFlow], for screens whose navigation opens the detail through [openDetail]. */
    suspend fun playAndGoToDetailIfNeeded(content: ImageSourceOwner, openDetail: (ContentItem2) -> Unit): Result<Boolean> =
        when (val started = transportGateway.resolveTransport(content) as Result<*>) {
            is Failure -> started
            is Success<*> -> {
                val detail = content.ref() as? ContentItem2
                val open = started.value == PlaybackState && detail != null &&
                    settings.dataStore.getBoolean("goToDetailOnTuneIn", true)
                if (open) openDetail(detail!!)
                Success(open)
            }
        }
}
