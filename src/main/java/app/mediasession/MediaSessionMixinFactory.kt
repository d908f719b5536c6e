/*
 * Supplies the media session code's dependencies in one of two forms, both stored in the same
 * eight Any-typed fields. In the use case form, built by the internal constructor,
 * MediaSessionMixin and PlaybackStateUpdater read the fields and cast them back to the types they
 * expect. In the provider form, the fields hold Dagger providers, and get() takes one value from
 * each and builds a new PlaybackMediaSessionCallback on every call. The field names fit the use
 * case form, so in the provider form a field's name does not say what its provider yields. Only
 * the assignment order in the provider constructor, matched by the reads in get(), ties each
 * provider to its field.
 */
package app.mediasession

import ac.SwitchingFactory as TransportUseCaseProvider
import app.factories.SingletonProvider as PlayerContentUseCaseProvider
import android.content.Context
import dagger.internal.Factory
import dagger.internal.Provider
import app.channels.ChannelSearchUseCase
import app.channels.TransportGateway
import app.bridge2.ConnectivityModeHolder
import f2.CachingPipeline
import scopes.CoroutineScopes
import app.channels.GetAdjacentChannelUseCase
import app.channels.ProviderFactory as GetAdjacentChannelUseCaseProvider
import app.channels.ServiceFactory as PlayFromSearchUseCaseProvider
import app.channels.CacheAvailabilityChecker
import app.injection.ServiceFactory as LoadUserContextUseCaseProvider
import app.injection.PlaybackModule
import tb.ProviderAdapter as ExternalControlStateProvider
import app.mediacontrol.ExternalMediaControlStateUseCase
import playback.PlaybackInfoProducer
import app.network.WebServiceClient

/**
 * Holds the use cases that [MediaSessionMixin] depends on.
 *
 * The second constructor instead takes providers; [get] then builds a [PlaybackMediaSessionCallback]
 * from them.
 */
class MediaSessionMixinFactory : Factory<Any> {
    /**
     * Use case form: the PlaybackMediaSessionCallback. Provider form: the provider of the Context
     * that get() passes first.
     */
    val mediaSessionCallback: Any
    /**
     * Cast to PlaybackManager by the readers for playback state, progress and current track; in
     * the provider form it yields the WebServiceClient.
     */
    val playbackInfoProducer: Any
    /**
     * Read through getCurrentInfo() for the current resolved content; in the provider form it
     * yields the TransportGateway.
     */
    val playerContentUseCase: Any
    /**
     * Its playbackInfoProducer supplies the artwork track and content; in the provider form it
     * yields the GetAdjacentChannelUseCase.
     */
    val getMostRelevantContentWithImagesUseCase: Any
    /**
     * Its awaitUserInput() decides the legacy skip buttons; in the provider form it yields a
     * CacheAvailabilityChecker.
     */
    val shouldShowChannelSurfingButtonsUseCase: Any
    /**
     * Its control repository supplies the external media mode; in the provider form it yields a
     * ChannelSearchUseCase.
     */
    val onExternalMediaControlStateUpdateUseCase: Any
    /**
     * Its currentMode() tells whether the device is offline; in the provider form it yields the
     * ExternalMediaControlStateUseCase.
     */
    val onUserConnectivityModeUpdateUseCase: Any
    val mediaNotificationManager: Any

    internal constructor(
        mediaSessionCallback: PlaybackMediaSessionCallback,
        playbackInfoProducer: PlaybackInfoProducer,
        playerContentUseCase: CacheAvailabilityChecker,
        getMostRelevantContentWithImagesUseCase: CachingPipeline,
        shouldShowChannelSurfingButtonsUseCase: ChannelSearchUseCase,
        onExternalMediaControlStateUpdateUseCase: ExternalMediaControlStateUseCase,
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
     * Valid only for the provider form; in the use case form the casts to Provider fail.
     */
    override fun get(): Any {
        // Each cast depends on the assignment order in the provider constructor. If two providers
        // were swapped there, the first mismatched value would fail here with a
        // ClassCastException.
        val context = (mediaSessionCallback as Provider<*>).get() as Context
        val loadUserContextUseCase = (playbackInfoProducer as Provider<*>).get() as WebServiceClient
        val transportUseCase = (playerContentUseCase as Provider<*>).get() as TransportGateway
        val getAdjacentChannelUseCase =
            (getMostRelevantContentWithImagesUseCase as Provider<*>).get() as GetAdjacentChannelUseCase
        val contentUseCase = (shouldShowChannelSurfingButtonsUseCase as Provider<*>).get() as CacheAvailabilityChecker
        val playFromSearchUseCase =
            (onExternalMediaControlStateUpdateUseCase as Provider<*>).get() as ChannelSearchUseCase
        val externalControlState =
            (onUserConnectivityModeUpdateUseCase as Provider<*>).get() as ExternalMediaControlStateUseCase
        // This value is itself a Provider and is passed to the callback unresolved.
        val trySkipInExternalControlsUseCase = (mediaNotificationManager as Provider<*>).get() as Provider<TrySkipInExternalControlsUseCase>
        val coroutineScope = CoroutineScopes.newScope()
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

    /**
     * Provider form. For example, contextProvider goes into mediaSessionCallback because get()
     * reads that field first, as the Context.
     */
    constructor(
        module: PlaybackModule,
        contextProvider: Provider<*>,
        loadUserContextUseCaseProvider: LoadUserContextUseCaseProvider,
        transportUseCaseProvider: TransportUseCaseProvider,
        getAdjacentChannelUseCaseProvider: GetAdjacentChannelUseCaseProvider,
        playerContentUseCaseProvider: PlayerContentUseCaseProvider,
        playFromSearchUseCaseProvider: PlayFromSearchUseCaseProvider,
        externalControlStateProvider: ExternalControlStateProvider,
        trySkipInExternalControlsUseCaseProvider: Provider<*>
    ) {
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
