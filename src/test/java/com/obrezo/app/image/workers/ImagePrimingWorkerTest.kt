/*
 * Checks image-priming work from two ends. A profile refresh through the app's graph must enqueue
 * work under the unique name "ImagePrimingWork". A worker run directly with no stored channels
 * must end in failure. The first test goes through WorkManager and the favorites sync provider's
 * manager. The second builds WorkerParameters by hand and calls doWork with no WorkManager
 * involved.
 */
package com.obrezo.app.image.workers

import android.content.Context
import androidx.work.Configuration
import androidx.work.ForegroundUpdater
import androidx.work.ProgressUpdater
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.workDataOf
import app.channel.state.ChannelLogoTarget
import com.obrezo.app.ObreZoApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.UUID
import java.util.concurrent.Executors
import testsupport.idleUntil

@RunWith(RobolectricTestRunner::class)
class ImagePrimingWorkerTest {
    private val app = RuntimeEnvironment.getApplication() as ObreZoApplication

    @Test
    fun aProfileRefreshQueuesOneImagePrimingWorkerPerBatchUnderTheUniqueWork() = runBlocking {
        // WorkManager can be initialized only once per process, so the check keeps a second test
        // in the same process from throwing here.
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().build())
        val manager = app.appComponent.favoritesSyncProvider.get()
        manager.start()
        manager.refreshTargets(listOf(ChannelLogoTarget))

        val workManager = WorkManager.getInstance(app)
        idleUntil { workManager.getWorkInfosForUniqueWork("ImagePrimingWork").get().isNotEmpty() }
        val infos = workManager.getWorkInfosForUniqueWork("ImagePrimingWork").get()
        // The count must match the target's batch count, and single() below further requires that
        // count to be exactly one.
        assertEquals(ChannelLogoTarget.batches.size, infos.size)
        assertTrue(infos.single().tags.containsAll(listOf(ChannelLogoTarget.key, ImagePrimingWorker::class.java.name)))
        // Both the refresh job and the enqueued work are cancelled, and the cancellation's result
        // is awaited with get(), so no work from this test is left queued for the next.
        manager.cacheableImageRefreshManager.refreshJob?.cancel()
        workManager.cancelUniqueWork("ImagePrimingWork").result.get()
        // Without this the lambda would end in the cancel operation's result, and a JUnit 4 test
        // method must return Unit (void).
        Unit
    }

    @Test
    fun aBatchWithNoStoredChannelsFailsWithoutARetry() = runBlocking {
        val executor = Executors.newSingleThreadExecutor()
        // The batch asks for channel images while no channel has been stored, which is the case
        // under test.
        val input = workDataOf("PRIMING_TYPE_PARAM" to "FORCE_REFRESH", "IMAGE_TYPE_PARAM" to "CHANNEL", "IMAGE_KEY_PARAM" to "SQUARE")
        // The worker factory returns null, and both updaters throw. Any attempt by doWork to
        // report progress or go to the foreground therefore fails the test instead of passing
        // unnoticed.
        val worker = ImagePrimingWorker(app, WorkerParameters(UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(),
            0, 0, executor, Dispatchers.Default, WorkManagerTaskExecutor(executor), object : WorkerFactory() {
                override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) = null
            }, ProgressUpdater { _, _, _ -> error("no progress") }, ForegroundUpdater { _, _, _ -> error("not in the foreground") }))

        // doWork runs on Dispatchers.IO. The expected result is failure(), not retry(), so a batch
        // without channels is not rescheduled.
        assertEquals(ListenableWorker.Result.failure(), withContext(Dispatchers.IO) { worker.doWork() })
    }
}
