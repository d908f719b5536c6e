/*
 * Checks how the refresh manager orders and interrupts image-priming work across profiles, using
 * targets whose lambdas record or block. The first test queues two profiles and follows the
 * started callback and the target calls. The second keeps a low-priority refresh suspended on a
 * deferred value while a higher-priority profile is requested, then checks the preempted and
 * started callbacks. Work runs on an Unconfined scope, so most of it happens inside the
 * refreshProfiles calls.
 */
package app.channel.state

import androidx.work.Configuration
import androidx.work.WorkManager
import app.coroutine.ApplicationScope
import app.imagepriming.ImagePrimingScheduler
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ImagePrimingRefreshManagerTest {
    /**
     * Profiles keep their targets in shared lists, so these are emptied around every test.
     */
    @Before
    @After
    fun clearTargets() = ImagePrimingProfile.all.forEach { it.targets.clear() }

    @Test
    fun refreshesQueuedProfilesByPriorityEachTargetOnce() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        if (!WorkManager.isInitialized()) WorkManager.initialize(context, Configuration.Builder().build())
        val refreshed = mutableListOf<String>()
        ChannelLogoTarget.targets += ImagePrimingTarget { refreshed += "logo" }
        PlaylistPosterTarget.targets += ImagePrimingTarget { refreshed += "poster" }
        val started = mutableListOf<ImagePrimingProfile>()
        val manager = ImagePrimingRefreshManager(
            ImagePrimingScheduler(WorkManager.getInstance(context)), ApplicationScope(Dispatchers.Unconfined))
        manager.onProfileRefreshStarted = { started += it }
        // error() throws, so any preemption during this test makes it fail.
        manager.onProfileRefreshPreempted = { error("nothing to preempt") }

        // The profiles are requested poster first, yet the logo is expected to start and refresh
        // first. The order therefore follows the profiles' priority, not the list's, and each
        // target is called once.
        manager.refreshProfiles(listOf(PlaylistPosterTarget, ChannelLogoTarget))

        assertEquals(listOf(ChannelLogoTarget, PlaylistPosterTarget), started)
        assertEquals(listOf("logo", "poster"), refreshed)
    }

    @Test
    fun aHigherPriorityRequestPreemptsTheRunningRefreshWithoutWaitingForIt() = runBlocking<Unit> {
        val context = RuntimeEnvironment.getApplication()
        val posterDone = CompletableDeferred<Unit>()
        // This target suspends until the test completes posterDone at its end, so the poster
        // refresh is still running when the logo is requested.
        PlaylistPosterTarget.targets += ImagePrimingTarget { posterDone.await() }
        ChannelLogoTarget.targets += ImagePrimingTarget { }
        val started = mutableListOf<ImagePrimingProfile>()
        val preempted = mutableListOf<ImagePrimingProfile>()
        val manager = ImagePrimingRefreshManager(
            ImagePrimingScheduler(WorkManager.getInstance(context)), ApplicationScope(Dispatchers.Unconfined))
        manager.onProfileRefreshStarted = { started += it }
        manager.onProfileRefreshPreempted = { preempted += it }
        manager.refreshProfiles(listOf(PlaylistPosterTarget))

        // the poster refresh still runs: the logo request interrupts it, and the poster runs again after the logo
        withTimeout(60_000) { manager.refreshProfiles(listOf(ChannelLogoTarget)) }

        // Only the interrupted poster profile is reported as preempted, and only once.
        assertEquals(listOf(PlaylistPosterTarget), preempted)
        assertEquals(listOf(PlaylistPosterTarget, ChannelLogoTarget, PlaylistPosterTarget), started)
        // Releases any poster refresh still suspended on the deferred value, so it doesn't stay
        // waiting after the test.
        posterDone.complete(Unit)
    }
}
