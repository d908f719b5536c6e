/*
 * Checks that BalloonBuilderConfigurator sets the builder's lifecycle owner and routes both the
 * dismiss listener and the outside-touch listener to the one callback it is given.
 */
package app.ui.balloon

import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.skydoves.balloon.Balloon
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BalloonBuilderConfiguratorTest {
    @Test
    fun dismissAndOutsideTouchBothRunOnDismiss() {
        val owner = object : LifecycleOwner {
            // createUnsafe builds the registry without the main-thread check that
            // LifecycleRegistry otherwise makes.
            override val lifecycle = LifecycleRegistry.createUnsafe(this)
        }
        var dismissed = 0
        val builder = Balloon.Builder()
        BalloonBuilderConfigurator(owner) { dismissed++ }.invoke(builder)
        assertEquals(owner, builder.lifecycleOwner)
        builder.onBalloonDismissListener.onBalloonDismiss()
        builder.onBalloonOutsideTouchListener.onBalloonOutsideTouch(
            View(RuntimeEnvironment.getApplication()), MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0)
        )
        // One dismiss plus one outside touch gives two calls of the same callback.
        assertEquals(2, dismissed)
    }
}
