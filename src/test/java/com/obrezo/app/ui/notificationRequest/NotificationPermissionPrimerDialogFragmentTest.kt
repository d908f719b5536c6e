/*
 * One test queues NotificationPermissionRequest on the push notifications manager's modal request
 * manager, navigates to the primer dialog and presses its negative button. It then expects
 * KEY_INTERVAL in the notification request data source's key-value store to read "DECLINED", and
 * the request to be gone from the queue.
 */
package com.obrezo.app.ui.notificationRequest

import android.app.AlertDialog
import android.content.DialogInterface
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import app.notifications.NotificationPermissionRequest
import app.notifications.NotificationRequestDataSource
import com.obrezo.app.ui.MainActivity
import com.obrezo.jr.R
import injection.findAppComponent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testsupport.idleUntil

@RunWith(RobolectricTestRunner::class)
class NotificationPermissionPrimerDialogFragmentTest {

    @Test
    fun answeringNoRecordsTheAnswerAndTakesThePrimerOffTheModalQueue() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val graph = activity.findAppComponent()
        val manager = graph.pushNotificationsManagerProvider.get()
        // The request is queued before the dialog opens, so the answer has a queued request to
        // take off.
        runBlocking { manager.modalRequestManager.enqueue(NotificationPermissionRequest) }
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        host.navController.navigate(R.id.notificationPermissionPrimerDialog)
        // The dialog fragment is added asynchronously after navigate, so the test waits for it
        // before looking it up.
        idleUntil { host.childFragmentManager.fragments.any { it is NotificationPermissionPrimerDialogFragment } }
        val dialog = (host.childFragmentManager.fragments.single { it is NotificationPermissionPrimerDialogFragment } as DialogFragment)
            .requireDialog() as AlertDialog

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        val store = graph.notificationRequestDataSourceProvider.get().keyValueStore
        // Reading the store is a suspend call, so each poll wraps it in runBlocking.
        idleUntil { runBlocking { store.getString(NotificationRequestDataSource.KEY_INTERVAL) } == "DECLINED" }
        assertEquals("DECLINED", runBlocking { store.getString(NotificationRequestDataSource.KEY_INTERVAL) })
        // The assertion relies on remove returning false when the request is no longer queued.
        assertFalse(runBlocking { manager.modalRequestManager.remove(NotificationPermissionRequest) })
    }
}
