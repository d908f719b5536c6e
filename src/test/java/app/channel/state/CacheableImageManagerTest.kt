/*
 * Checks that a channel-image refresh asked for before the display metrics are known is held back
 * and recorded as deferred in the preferences. It then checks that the refresh runs exactly once
 * when the metrics become available. The manager is built from in-memory key-value stores and a
 * WorkManager-backed scheduler on an Unconfined application scope. Counting calls to one logo
 * target shows whether the refresh ran.
 */
package app.channel.state

import androidx.work.Configuration
import androidx.work.WorkManager
import app.coroutine.ApplicationScope
import app.imagecache.ImageCacheMigrationRunner
import app.imagecache.StoredFlagReader
import app.imagepriming.ImagePrimingScheduler
import app.keyvalue.AppPreferences
import app.storage.MemoryKeyValueStore
import features.AppFeatures
import features.DisplayMetricsHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import vb.ImageCacheMigrator

@RunWith(RobolectricTestRunner::class)
class CacheableImageManagerTest {
    /**
     * Targets sit in lists held by the shared profile objects, so they are cleared both before and
     * after each test; otherwise one test's targets would fire in the next.
     */
    @Before
    @After
    fun clearTargets() = ImagePrimingProfile.all.forEach { it.targets.clear() }

    @Test
    fun aChannelRefreshAskedBeforeTheDisplayMetricsRunsOnceTheyAreKnown() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        // Robolectric sets up no WorkManager on its own; the guard matters because initializing it
        // a second time throws.
        if (!WorkManager.isInitialized()) WorkManager.initialize(context, Configuration.Builder().build())
        var logoRefreshes = 0
        ChannelLogoTarget.targets += ImagePrimingTarget { logoRefreshes++ }
        val preferences = AppPreferences(MemoryKeyValueStore())
        val metrics = DisplayMetricsHolder()
        // The Unconfined dispatcher starts launched refresh work in the calling thread, so its
        // effects can be checked right after each call returns.
        val manager = CacheableImageManager(
            AppFeatures(),
            ImagePrimingRefreshManager(
                ImagePrimingScheduler(WorkManager.getInstance(context)), ApplicationScope(Dispatchers.Unconfined)),
            StoredFlagReader(MemoryKeyValueStore(), preferences),
            ImageCacheMigrationRunner(preferences, ImageCacheMigrator(context)),
            metrics,
        )
        manager.start()

        // Both calls come before the metrics are available: the test expects no logo refresh and
        // the deferred flag stored as true.
        manager.refreshAll()
        manager.refreshIfEnabled()
        assertEquals(0, logoRefreshes)
        assertTrue(preferences.getBoolean("isChannelFiltersImagesPrimingDeferred", false))

        metrics.available.set(true)
        // Two calls after the metrics arrive still give one refresh, so the held-back request runs
        // once and is not repeated. Reading the flag with default true proves false was actually
        // written.
        manager.refreshIfEnabled()
        manager.refreshIfEnabled()
        assertEquals(1, logoRefreshes)
        assertFalse(preferences.getBoolean("isChannelFiltersImagesPrimingDeferred", true))
    }
}
