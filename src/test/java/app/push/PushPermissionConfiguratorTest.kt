/*
 * With targetSdkVersion 32, PushPermissionConfigurator refuses to request and leaves
 * permissionRequested false. Raising it to 34 makes requestPermission return true and sets the
 * flag, while isPermissionGranted stays false in this test environment.
 */
package app.push

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PushPermissionConfiguratorTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun requestNeedsATargetAbove32AndGrantNeedsAPushClient() {
        // Changes the shared applicationInfo in place, so the configurator sees whatever value is
        // set before each call.
        app.applicationInfo.targetSdkVersion = 32
        val configurator = PushPermissionConfigurator(app)
        assertEquals(false, configurator.requestPermission())
        assertEquals(false, configurator.permissionRequested)
        app.applicationInfo.targetSdkVersion = 34
        assertEquals(true, configurator.requestPermission())
        assertEquals(true, configurator.permissionRequested)
        assertEquals(false, configurator.isPermissionGranted())
    }
}
