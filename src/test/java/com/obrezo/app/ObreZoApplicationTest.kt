package com.obrezo.app

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import app.player.ProcessLifecycleObserver
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ObreZoApplicationTest {

    @Test
    fun theStartedAppsForegroundSourceFollowsTheProcessLifecycle() {
        // The manifest's application builds the graph when it starts.
        val app = RuntimeEnvironment.getApplication() as ObreZoApplication
        val foregroundSource = app.appComponent.coreConfigProvider.get() as ProcessLifecycleObserver

        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)

        assertTrue(foregroundSource.foreground.value)
        // The process lifecycle outlives this test's application: later tests in this JVM start in the background again
        // (in the foreground their apps' user context refreshes would replace the members they sign in).
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }
}
