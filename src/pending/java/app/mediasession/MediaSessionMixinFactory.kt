package app.mediasession

import ac.SwitchingFactory as TransportUseCaseProvider
import app.factories.SingletonProvider as PlayerContentUseCaseProvider
import android.content.Context
import androidx.lifecycle.j1_2
import app.channels.ChannelSearchUseCase
import app.bridge2.ConnectivityModeHolder
import ex.ObjectFactory
import ex.ObjectProvider
import f2.CachingPipeline
import app.core3.createCoroutineScope
import app.channels.GetAdjacentChannelUseCase
import app.channels.ProviderFactory as GetAdjacentChannelUseCaseProvider
import app.channels.PlayFromSearchUseCase
import app.channels.ServiceFactory as PlayFromSearchUseCaseProvider
import app.channels.CacheAvailabilityChecker
import app.channels.TransportUseCase
import app.injection.ServiceFactory as LoadUserContextUseCaseProvider
import app.injection.PlaybackModule as ServiceModule
import tb.ProviderAdapter as ExternalControlStateProvider
import um.ExternalControlState
import playback.PlaybackInfoProducer
import zm.LoadUserContextUseCase

/**
 * Holds the use cases that [MediaSessionMixin] depends on.
 *
 * The second constructor instead takes providers; [get] then builds a [PlaybackMediaSessionCallback]
 * from them.
 */
class MediaSessionMixinFactory : ObjectFactory {
    /**
     * The same fields serve both roles: with the first constructor they hold use cases; with the
     * second they hold providers under these unrelated names.
     */
    val mediaSessionCallback: Any
    val playbackInfoProducer: Any
    val playerContentUseCase: Any
    val getMostRelevantContentWithImagesUseCase: Any
    val shouldShowChannelSurfingButtonsUseCase: Any
    val onExternalMediaControlStateUpdateUseCase: Any
    val onUserConnectivityModeUpdateUseCase: Any
    val mediaNotificationManager: Any

    internal constructor(
        mediaSessionCallback: PlaybackMediaSessionCallback,
        playbackInfoProducer: PlaybackInfoProducer,
        playerContentUseCase: CacheAvailabilityChecker,
        getMostRelevantContentWithImagesUseCase: CachingPipeline,
        shouldShowChannelSurfingButtonsUseCase: ChannelSearchUseCase,
        onExternalMediaControlStateUpdateUseCase: ExternalControlState,
        onUserConnectivityModeUpdateUseCase: ConnectivityModeHolder,
        mediaNotificationManager: MediaNotificationBuilder,
    ) {
        this.mediaSessionCallback = mediaSessionCallback
        this.playbackInfoProducer = playbackInfoProducer
        this.playerContentUseCase = playerContentUseCase
        this.getMostRelevantContentWithImagesUseCase = getMostRelevantContentWithImagesUseCase
        this.shouldShowChannelSurfingButtonsUseCase = shouldShowChannelSurfingButtonsUseCase
        this.onExternalMediaControlStateUpdateUseCase = onExternalMediaControlStateUpdateUseCase
        this.onUserConnectivityModeUpdateUseCase = onUserConnectivityModeUpdateUseCase
        this.mediaNotificationManager = mediaNotificationManager
    }

    /**
     * Valid only for the provider form; in the use case form the casts to ObjectProvider fail.
     */
    override fun get(): Any {
        // Each field yields the value named by its constructor parameter in the provider form,
        // e.g. mediaSessionCallback gives the Context.
        val context = (mediaSessionCallback as ObjectProvider).get() as Context
        val loadUserContextUseCase = (playbackInfoProducer as ObjectProvider).get() as LoadUserContextUseCase
        val transportUseCase = (playerContentUseCase as ObjectProvider).get() as TransportUseCase
        val getAdjacentChannelUseCase =
            (getMostRelevantContentWithImagesUseCase as ObjectProvider).get() as GetAdjacentChannelUseCase
        val contentUseCase = (shouldShowChannelSurfingButtonsUseCase as ObjectProvider).get() as CacheAvailabilityChecker
        val playFromSearchUseCase =
            (onExternalMediaControlStateUpdateUseCase as ObjectProvider).get() as PlayFromSearchUseCase
        val externalControlState =
            (onUserConnectivityModeUpdateUseCase as ObjectProvider).get() as ExternalControlState
        // mediaNotificationManager holds the skip-in-external-controls provider here.
        val trySkipInExternalControlsUseCase = (mediaNotificationManager as j1_2).get() as j1_2
        // Every call builds a new callback with its own coroutine scope.
        val coroutineScope = createCoroutineScope()
        return PlaybackMediaSessionCallback(
            context,
            loadUserContextUseCase,
            transportUseCase,
            getAdjacentChannelUseCase,
            contentUseCase,
            playFromSearchUseCase,
            externalControlState,
            trySkipInExternalControlsUseCase,
            coroutineScope
        )
    }

    constructor(
        module: ServiceModule,
        contextProvider: ObjectProvider,
        loadUserContextUseCaseProvider: LoadUserContextUseCaseProvider,
        transportUseCaseProvider: TransportUseCaseProvider,
        getAdjacentChannelUseCaseProvider: GetAdjacentChannelUseCaseProvider,
        playerContentUseCaseProvider: PlayerContentUseCaseProvider,
        playFromSearchUseCaseProvider: PlayFromSearchUseCaseProvider,
        externalControlStateProvider: ExternalControlStateProvider,
        trySkipInExternalControlsUseCaseProvider: j1_2
    ) {
        // This field mapping must match the order of reads in get; a swap yields the wrong type
        // and a ClassCastException there.
        mediaSessionCallback = contextProvider
        playbackInfoProducer = loadUserContextUseCaseProvider
        playerContentUseCase = transportUseCaseProvider
        getMostRelevantContentWithImagesUseCase = getAdjacentChannelUseCaseProvider
        shouldShowChannelSurfingButtonsUseCase = playerContentUseCaseProvider
        onExternalMediaControlStateUpdateUseCase = playFromSearchUseCaseProvider
        onUserConnectivityModeUpdateUseCase = externalControlStateProvider
        mediaNotificationManager = trySkipInExternalControlsUseCaseProvider
    }
}
