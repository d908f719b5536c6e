/*
 * Checks that the process observer's foreground value follows its callbacks: true after resume,
 * false after pause.
 */
package app.player

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProcessLifecycleObserverTest {
    @Test
    fun pauseAndResumeSetForeground() {
        // The owner is only passed to the callbacks, which are called directly rather than through
        // lifecycle events.
        val owner = object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry(this)
        }
        val observer = ProcessLifecycleObserver()
        observer.onResume(owner)
        assertEquals(true, observer.foreground.value)
        observer.onPause(owner)
        assertEquals(false, observer.foreground.value)
    }
}
