package com.obrezo.app

import android.content.Intent
import android.view.KeyEvent
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.SentResult
import androidx.work.Configuration
import androidx.work.WorkManager
import app.mediacontrol.ExternalMediaControlStateUseCase
import app.user.UnauthenticatedUser
import app.user.UserContextManager
import mediasession.InstanceLifecycleStage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import playback.ExternalMediaMode
import testsupport.idleUntil

@RunWith(RobolectricTestRunner::class)
class TrackPlayerServiceTest {

    private fun createdService(): org.robolectric.android.controller.ServiceController<TrackPlayerService> {
        // On a device androidx.startup initializes WorkManager, which the graph's cache manager uses.
        val context = RuntimeEnvironment.getApplication()
        if (!WorkManager.isInitialized()) WorkManager.initialize(context, Configuration.Builder().build())
        return Robolectric.buildService(TrackPlayerService::class.java).create()
    }

    @Test
    fun aSignedOutBrowserGetsNoChannelsAndTheSessionAsksToLogIn() {
        val service = createdService().get()
        val app = RuntimeEnvironment.getApplication() as ObreZoApplication
        (app.appComponent.userContextManagerProvider.get() as UserContextManager).userContextFlow.value =
            UnauthenticatedUser.instance

        val result = SentResult()
        service.onLoadChildren("TrackPlayerService.MediaBrowserRootId", result)
        ShadowLooper.idleMainLooper()

        assertEquals(emptyList<Any>(), result.sent)
        val state = service.mediaSessionDelegate.mediaSession!!.controller.playbackState
        assertEquals(PlaybackStateCompat.STATE_ERROR, state.state)
        assertEquals(PlaybackStateCompat.ERROR_CODE_AUTHENTICATION_EXPIRED, state.errorCode)
    }

    @Test
    fun theServiceOpensItsMediaSessionRunsInTheForegroundAndReleasesTheSession() {
        val controller = createdService()
        val service = controller.get()

        // onCreate opens one active session and hands its token to browsers.
        val session = service.mediaSessionDelegate.mediaSession!!
        assertTrue(session.isActive)
        assertEquals(session.sessionToken, service.sessionToken)

        controller.startCommand(0, 1)
        // A start publishes the idle player's state (once the external controls' actions are read) and shows
        // the playback notification.
        assertTrue(idleUntil { session.controller.playbackState?.state == PlaybackStateCompat.STATE_PAUSED })
        assertNotNull(shadowOf(service).lastForegroundNotification)

        controller.destroy()
        assertNull(service.mediaSessionDelegate.mediaSession)
        assertEquals(InstanceLifecycleStage.RELEASED, service.mediaSessionDelegate.instanceLifecycleStage)
    }

    @Test
    fun theStopActionClearsTheSessionAndStopsTheService() {
        val controller = createdService()
        val service = controller.get()
        // In the standard setting the start publishes the session's actions at once; the legacy one first reads
        // the channel list, and a stop sent at once would be overwritten by those late updates.
        val graph = (RuntimeEnvironment.getApplication() as ObreZoApplication).appComponent
        val settings = graph.externalMediaSettingsProvider.get()
        // (the preferences manager first sets the mode from the skip allowance, none read here: legacy; the choice comes after that)
        idleUntil { settings.legacyState.value != null }
        settings.onModeChanged(ExternalMediaMode.STANDARD)
        val controls = (graph.mediaPlaybackFactory.get() as ExternalMediaControlStateUseCase).controlRepository
        assertTrue(idleUntil { controls.state.value == ExternalMediaMode.STANDARD })
        controller.startCommand(0, 1)
        ShadowLooper.idleMainLooper()

        // The notification's stop button sends this action (MiscUtils.createStopIntent).
        controller.withIntent(Intent("TrackPlayerService.ACTION_STOP_SERVICE")).startCommand(0, 2)
        ShadowLooper.idleMainLooper()

        assertTrue(shadowOf(service).isStoppedBySelf)
        assertTrue(shadowOf(service).isForegroundStopped)
        val session = service.mediaSessionDelegate.mediaSession!!
        assertEquals(PlaybackStateCompat.STATE_NONE, session.controller.playbackState.state)
        assertFalse(service.mediaSessionDelegate.started)
    }

    @Test
    fun theNotificationsButtonsAreMediaButtonsForTheAppsReceiver() {
        val service = createdService().get()
        service.mediaSessionDelegate.playbackStateBuilder = PlaybackStateCompat.Builder().setActions(PlaybackStateCompat.ACTION_PLAY)

        val play = service.buildNotification().actions.single()
        val intent = shadowOf(play.actionIntent).savedIntent
        assertTrue(shadowOf(play.actionIntent).isBroadcast)
        assertEquals("androidx.media.session.MediaButtonReceiver", intent.component?.className)
        assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY, intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT, KeyEvent::class.java)?.keyCode)
    }
}
