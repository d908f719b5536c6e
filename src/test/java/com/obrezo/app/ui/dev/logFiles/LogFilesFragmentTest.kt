/*
 * One test writes 2048 bytes into the session log file under files/logs, using the file name the
 * file logger's repository reports. It then adds LogFilesFragment without a container and waits
 * for its view model to reach the Items state. It checks the single item's name and app version
 * against the session metadata, and that the size shown in KB lies within a range.
 */
package com.obrezo.app.ui.dev.logFiles

import androidx.lifecycle.ViewModelProvider
import injection.findAppComponent
import app.log.LogFileDataSourceImpl
import app.model.LogFileItem
import app.model.LogFilesViewModel
import com.obrezo.app.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import testsupport.idleUntil

@RunWith(RobolectricTestRunner::class)
class LogFilesFragmentTest {

    @Test
    fun openingTheScreenListsTheSessionLogFileWithItsSize() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val session = (activity.findAppComponent().fileLoggerProvider.get() as LogFileDataSourceImpl)
            .logFileRepository.sessionLogFileMetadata
        // 2048 bytes is 2 KB, the lower bound of the size range asserted below.
        val file = File(activity.filesDir, "logs").apply { mkdirs() }.resolve(session.filename).apply { writeBytes(ByteArray(2048)) }

        val fragment = LogFilesFragment()
        // commitNow attaches the fragment at once, so the next line can fetch its view model with
        // the fragment as owner.
        activity.supportFragmentManager.beginTransaction().add(fragment, "logs").commitNow()
        val viewModel = ViewModelProvider(fragment)[LogFilesViewModel::class.java]
        idleUntil { viewModel.viewState.value is LogFilesViewModel.ListState.Items }

        val items = (viewModel.viewState.value as LogFilesViewModel.ListState.Items).items
        // the app's own logging appends to the session's file meanwhile: the size shown lies between the bytes written and its size now
        val item = items.single()
        // The expected item takes its size from the item itself, so only the name and app version
        // are compared here.
        assertEquals(LogFileItem(session.filename, item.size, session.appVersion), item)
        // The upper bound rounds the current file length up to whole KB. For example, 2048 bytes
        // plus 100 appended gives (2148 + 1023) / 1024 = 3.
        assertTrue(item.size.removeSuffix(" KB").toLong() in 2..(file.length() + 1023) / 1024)
        assertEquals("Log files", activity.title)
    }
}
