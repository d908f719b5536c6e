/*
 * Runs the media browser service that exposes playback to media clients through a media session
 * and a browsable content tree, and keeps playback alive as a foreground service. onCreate pulls
 * dependencies from the application's component graph, builds the session and browser mixins,
 * creates the single MediaSessionCompat and publishes its token. onStartCommand handles stop and
 * widget-control intents, then activates session updates and goes foreground. Session changes
 * reach the notification through a debounced callback that is live only while the stopped flag is
 * false. onDestroy cancels the browser jobs and the service scope, tears down, then releases the
 * session.
 */
package com.obrezo.app

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.service.media.MediaBrowserService
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaSessionCompat
import androidx.media.MediaBrowserServiceCompat
import app.browser.MediaBrowserHolder
import app.channel.state.CacheableContentManager
import app.channels.CacheAvailabilityChecker
import app.channels.ChannelSearchUseCase
import app.bridge2.ConnectivityModeHolder
import app.connectivity2.AppConnectivityModeManager
import app.mediacontrol.ExternalMediaControlStateUseCase
import app.mediasession.MediaBrowserContent
import app.mediasession.MediaNotificationBuilder
import app.mediasession.MediaSessionMixinFactory as MediaSessionServiceMixin
import app.network.WebServiceClient
import com.bumptech.glide.Glide
import command.PlayerCommand
import f2.CachingPipeline
import hb.AppComponents
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.log.TaggedLogger
import mediasession.InstanceLifecycleStage
import mediasession.MediaSessionDelegate
import playback.PlaybackManager
import registry.PlaybackManagers
import app.player.LoadChildrenCoroutine
import app.player.ServiceShutdownCoroutine
import se.WidgetAction

class TrackPlayerService : MediaBrowserServiceCompat() {

    val log = TaggedLogger("TrackPlayerService")

    /**
     * A SupervisorJob keeps one failed child coroutine from cancelling its siblings; cancelling it
     * in onDestroy ends every coroutine launched in coroutineScope, including the debouncer's.
     */
    val serviceJob = SupervisorJob()
    val coroutineScope = CoroutineScope(serviceJob + Dispatchers.Main)
    /**
     * Starts true, so session updates do not rebuild the notification until onStartCommand clears
     * it; tearDown sets it back.
     */
    var stopped = true
    /**
     * trigger() is called from the session delegate's update callback and cancel() from tearDown;
     * the action re-posts the foreground notification after notificationUpdateDebounceTime.
     */
    val notificationUpdateJob =
        util.Debouncer(coroutineScope, notificationUpdateDebounceTime) { startForegroundNotification() }

    /**
     * These lateinit fields are assigned in onCreate; reading any of them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loadUserContextUseCase: WebServiceClient
    lateinit var initCacheUseCase: CacheableContentManager
    lateinit var mediaBrowserServiceMixin: MediaBrowserHolder
    lateinit var mediaSessionServiceMixin: MediaSessionServiceMixin
    lateinit var exitAppCleanupUseCase: PlaybackManager
    lateinit var mediaSessionDelegate: MediaSessionDelegate
    /**
     * Assigned the same object as mediaBrowserServiceMixin in onCreate.
     */
    lateinit var mediaBrowserDelegate: MediaBrowserHolder


    override fun onCreate() {

        super.onCreate()

        // Every dependency below is taken from this entry point and cast to its concrete type, so
        // a provider returning another type fails here with ClassCastException.
        val hiltEntryPoint = AppComponents.from(applicationContext)

        loadUserContextUseCase = hiltEntryPoint.userContextFactory.get() as WebServiceClient
        initCacheUseCase = hiltEntryPoint.registryContentProvider.get() as CacheableContentManager

        val playbackManager = hiltEntryPoint.playbackManagerProvider.get() as PlaybackManager
        val channelSearchUseCase = hiltEntryPoint.contentIndexFactory.get() as ChannelSearchUseCase
        // One holder instance is passed to both the browser and the session mixins.
        val explorerTracker =
            ConnectivityModeHolder(hiltEntryPoint.libraryManagerProvider.get() as AppConnectivityModeManager, 0)
        mediaBrowserServiceMixin = MediaBrowserHolder(
            MediaBrowserContent(channelSearchUseCase.channelFilterUseCase),
            coroutineScope,
            loadUserContextUseCase,
            explorerTracker
        )
        mediaSessionServiceMixin = MediaSessionServiceMixin(
            hiltEntryPoint.graphProvider.get() as app.mediasession.PlaybackMediaSessionCallback,
            playbackManager,
            hiltEntryPoint.playbackControllerFactory.get() as CacheAvailabilityChecker,
            CachingPipeline(playbackManager),
            channelSearchUseCase,
            hiltEntryPoint.mediaPlaybackFactory.get() as ExternalMediaControlStateUseCase,
            explorerTracker,
            MediaNotificationBuilder(applicationContext)
        )

        // Registration happens before the session exists, so the manager is reachable through
        // PlaybackManagers for the rest of the service's life.
        PlaybackManagers.register(playbackManager)
        exitAppCleanupUseCase = playbackManager

        log.debug("onCreate")

        val sessionMixin = mediaSessionServiceMixin
        mediaSessionDelegate = MediaSessionDelegate(
            sessionMixin,
            coroutineScope,
            this,
            { if (!stopped) notificationUpdateJob.trigger() },
            { stopped }
        )

        // The media session may only be created once per service instance.
        val delegate = mediaSessionDelegate
        val delegateLogger = delegate.logger
        // Any stage other than INITIALIZED or RELEASED creates the session; the other two only log
        // a warning and leave mediaSession as it was.
        when (delegate.instanceLifecycleStage) {
            InstanceLifecycleStage.INITIALIZED -> delegateLogger.warning(
                "MediaSessionServiceMixin.initialize() called more than once. This delegate is designed to be initialized only once per service instance."
            )
            InstanceLifecycleStage.RELEASED -> delegateLogger.warning(
                "MediaSessionServiceMixin.initialize() called after release(). This delegate is designed for a single service-instance lifetime."
            )
            else -> {
                val session = MediaSessionCompat(applicationContext, "TrackPlayerService.MediaSession", null, null)
                session.isActive = true
                // The session is seeded with whatever the delegate's builders hold now, before any
                // update collection has started.
                session.setPlaybackState(delegate.playbackStateBuilder.build())
                session.setMetadata(delegate.metadataBuilder.build())
                // Transport commands from clients go to the session mixin's callback;
                // onStartCommand routes widget controls to this same callback.
                session.setCallback(sessionMixin.mediaSessionCallback as MediaSessionCompat.Callback, null)
                delegate.mediaSession = session
                delegate.instanceLifecycleStage = InstanceLifecycleStage.INITIALIZED
            }
        }

        // If the stage check skipped creation and no session was set earlier, onCreate fails here
        // with IllegalStateException.
        val mediaSession = mediaSessionDelegate.mediaSession
            ?: error("Media session has not been started.")

        // The token must be set before clients can connect through onGetRoot.
        setSessionToken(mediaSession.sessionToken)

        val browserMixin = mediaBrowserServiceMixin
        // Gives the browser content a reference back to this service.
        browserMixin.content.service = this

        val browserDelegate = browserMixin
        mediaBrowserDelegate = browserDelegate

        browserDelegate.logger.debug("start. was already started: ${browserDelegate.started}")
        // Guards against launching the two collectors twice; onDestroy resets started so the pair
        // stays matched.
        if (browserDelegate.started) {
            return
        }
        browserDelegate.userContextJob = coroutineScope.launch { browserDelegate.collect(0) }
        browserDelegate.connectivityJob = coroutineScope.launch { browserDelegate.collect(1) }
        browserDelegate.started = true
    }

    /**
     * Every caller receives the same root id and hint bundle, whatever its package name or uid.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot {
        mediaBrowserDelegate.content
        val bundle = Bundle()
        bundle.putBoolean("android.media.browse.CONTENT_STYLE_SUPPORTED", true)
        bundle.putInt("android.media.browse.CONTENT_STYLE_BROWSABLE_HINT", 1)
        bundle.putInt("android.media.browse.CONTENT_STYLE_PLAYABLE_HINT", 2)
        return BrowserRoot("TrackPlayerService.MediaBrowserRootId", bundle)
    }

    override fun onLoadChildren(
        parentId: String,
        result: MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>>
    ) {
        // Detaching lets the result be sent later from the coroutine; without it, returning from
        // this method would send an empty result.
        result.detach()
        coroutineScope.launch { LoadChildrenCoroutine(this@TrackPlayerService, parentId, result).run() }
    }

    /**
     * Both branches reuse notification id 1, so repeated calls replace the existing notification
     * instead of adding another.
     */
    fun startForegroundNotification() {
        // The three-argument startForeground exists from API 29, and the manifest type flag covers
        // all types declared in the manifest for this service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(1, buildNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST)
        } else {
            startForeground(1, buildNotification())
        }
    }

    fun buildNotification(): Notification {

        val delegate = mediaSessionDelegate
        // Throws IllegalStateException if called after onDestroy has released the session.
        val mediaSession = delegate.mediaSession
            ?: error("Media session has not been started.")

        val notificationFactory = delegate.deps.mediaNotificationManager as MediaNotificationBuilder

        return notificationFactory.buildNotification(
            delegate.metadataBuilder.build(),
            delegate.playbackStateBuilder.build(),
            mediaSession.sessionToken
        )

    }

    /**
     * Called from onDestroy, after the service job is already cancelled.
     */
    fun tearDown() {
        log.debug("prepareForTearDown")
        val delegate = mediaSessionDelegate
        delegate.logger.debug("deactivate")
        delegate.updatesJob?.cancel(null)
        delegate.updatesJob = null
        val artworkLoader = delegate.artwork
        // Bumped before the pending request is cleared.
        artworkLoader.generation += 1L
        val context = delegate.context
        val pendingRequest = artworkLoader.pendingRequest
        if (pendingRequest != null) {
            // Clearing the target cancels the pending image load tied to the delegate's context.
            Glide.with(context).clear(pendingRequest.target)
        }
        artworkLoader.pendingRequest = null
        artworkLoader.loadedUrl = null
        artworkLoader.loadedImage = null
        // The flag check keeps repeated tearDown calls from cancelling the debouncer again.
        if (!stopped) {
            stopped = true
            notificationUpdateJob.cancel()
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        val action = intent?.action ?: "[null]"
        log.debug("onBind called with intent action $action.")
        // Both branches return the same result; the check only adds a log line for media browser
        // binds.
        if (MediaBrowserService.SERVICE_INTERFACE == intent?.action) {
            log.debug("onBind: binding for Android Auto.")
            return super.onBind(intent)
        }
        return super.onBind(intent)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        log.debug("onStartCommand")
        if (intent?.action != null) {
            val action = intent.action!!
            // Stop requests launch the shutdown coroutine and return without activating the
            // session or calling startForeground.
            if (action == "TrackPlayerService.ACTION_STOP_SERVICE") {
                coroutineScope.launch { ServiceShutdownCoroutine(this@TrackPlayerService, 0).run() }
                return Service.START_NOT_STICKY
            }
            if (action.startsWith("TrackPlayerService.ACTION_WIDGET_CONTROL.")) {
                val widgetController = (application as ObreZoApplication).widgetController
                // For example, an action of the prefix followed by PAUSE gives what = "PAUSE"; the
                // prefix is already known to be present, so the fallback value does not apply
                // here.
                val what = action.substringAfter("TrackPlayerService.ACTION_WIDGET_CONTROL.", action)
                val playbackController = widgetController.playbackController
                val widgetScope = playbackController
                val sessionCallback = mediaSessionServiceMixin.mediaSessionCallback as MediaSessionCompat.Callback
                widgetController.logger.debug("processControl $what")
                // Unknown control names are ignored.
                val widgetAction = WidgetAction.values().firstOrNull { it.name == what }
                if (widgetAction != null) {
                    // Dispatch is by enum ordinal, so reordering WidgetAction's constants changes
                    // which command each widget control sends; a fifth constant would reach the
                    // else branch and throw.
                    when (widgetAction.ordinal) {
                        // The controls act as the media session's own transport commands do.
                        0 -> widgetScope.launch { sessionCallback.onPlay() }
                        1 -> widgetScope.launch { sessionCallback.onSkipToPrevious() }
                        2 -> widgetScope.launch { sessionCallback.onSkipToNext() }
                        3 -> widgetScope.launch { sessionCallback.onPause() }
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
            }
        }

        // Widget intents fall through to here, so they also start the service in the foreground.
        log.info("Starting service.")

        // From here on, session updates trigger notification rebuilds.
        stopped = false

        val delegate = mediaSessionDelegate
        val delegateLogger = delegate.logger
        delegateLogger.debug("activate")
        delegateLogger.debug("subscribe to media session updates. alreadySubscribed: ${delegate.updatesJob != null}")
        // Repeated start commands reuse the running subscription; tearDown nulls it so the next
        // start subscribes again.
        if (delegate.updatesJob == null) {
            delegate.updatesJob = delegate.scope.launch { delegate.collectUpdates() }
        }
        delegate.refresh()

        // Posted at once, rather than through the debouncer, so the service enters the foreground
        // promptly.
        startForegroundNotification()

        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // new start intents are pending.
        return Service.START_NOT_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        log.debug("onTaskRemoved")
        // Uses the same shutdown coroutine as the stop action but with argument 1 instead of 0.
        coroutineScope.launch { ServiceShutdownCoroutine(this@TrackPlayerService, 1).run() }
    }

    override fun onDestroy() {
        super.onDestroy()
        log.debug("Service destroyed")

        val browserDelegate = mediaBrowserDelegate
        browserDelegate.logger.debug("stop. was started:: ${browserDelegate.started}")
        // Only a started browser has collector jobs to cancel; resetting started pairs with the
        // guard in onCreate.
        if (browserDelegate.started) {
            browserDelegate.userContextJob?.cancel(null)
            browserDelegate.userContextJob = null
            browserDelegate.connectivityJob?.cancel(null)
            browserDelegate.connectivityJob = null
            browserDelegate.started = false
        }

        // Cancels the service scope before tearDown, so launched coroutines, including
        // load-children and shutdown work, stop first.
        serviceJob.cancel(CancellationException("onDestroy, cancelling Job.", null))

        tearDown()

        val delegate = mediaSessionDelegate
        delegate.logger.debug("release. instanceLifecycleStage: ${delegate.instanceLifecycleStage}")
        // Release happens once: a session never initialized or already released is left untouched.
        if (delegate.instanceLifecycleStage != InstanceLifecycleStage.INITIALIZED) {
            return
        }
        delegate.mediaSession?.release()
        delegate.mediaSession = null
        // Marking RELEASED makes the onCreate stage check warn instead of creating a second
        // session on this instance.
        delegate.instanceLifecycleStage = InstanceLifecycleStage.RELEASED
    }

    companion object {

        /**
         * 200 ms is the wait the debouncer uses before rebuilding the foreground notification.
         */
        val notificationUpdateDebounceTime: org.joda.time.Duration = org.joda.time.Duration.millis(200)
    }
}
