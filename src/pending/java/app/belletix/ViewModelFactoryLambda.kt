/*
 * Implements many zero-argument functions in one class: caseIndex picks the branch, and receiver
 * and argument are cast to whatever that branch expects. Most branches resolve a lazy owner and
 * return its c() when it is a p_2, otherwise falling back to c() on a fragment held in receiver;
 * ComposeHostFragment uses case 0 this way as its factory producer. Other branches pass a stored
 * value to a function or dispatcher, post a runnable to a DownloadManagerHolder's callback
 * executor, or build a datastore file path. A mismatched index, receiver or argument is accepted
 * at construction and only fails with ClassCastException when invoke runs.
 */
package app.belletix

import android.content.Context
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.GetCredentialUnknownException
import androidx.lifecycle.p1_2
import androidx.lifecycle.p_2
import com.obrezo.app.ui.appFeedback.FeedbackPromptDialogFragment
import com.obrezo.app.ui.appFeedback.ReviewRequestPromptDialogFragment
import com.obrezo.app.ui.auth.login.LoginFragment
import com.obrezo.app.ui.auth.password.RequestResetPasswordFragment
import com.obrezo.app.ui.auth.password.ResetPasswordConfirmationFragment
import com.obrezo.app.ui.auth.signup.SignupEmailFragment
import com.obrezo.app.ui.auth.signup.SignupFragment
import com.obrezo.app.ui.auth.social.AddEmailFragment
import com.obrezo.app.ui.auth.social.ConfirmPasswordFragment
import com.obrezo.app.ui.channelDetails.ChannelDetailFragment
import com.obrezo.app.ui.notification.GenericNotificationDialogFragment
import com.obrezo.app.ui.notification.UpdateRequiredDialogFragment
import com.obrezo.app.ui.notificationRequest.NotificationPermissionPrimerDialogFragment
import com.obrezo.app.ui.offlineMode.content.OfflineModeContentFragment
import com.obrezo.app.ui.offlineMode.settings.OfflineSettingsFragment
import com.obrezo.app.ui.showDetails.RadioShowDetailsFragment
import com.obrezo.app.ui.toastyDialog.ToastyDialogFragment
import com.obrezo.app.ui.track.TrackDialog
import app.util.CallbackResult
import i.IndexedRunnable
import app.renlerex.ContentFragment
import k5.ControllerRunnable
import k5.DownloadManagerHolder
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import app.compose2.MessageDialogFragment
import app.input.Dispatcher
import app.channels2.ListingDetailFragment
import app.channels2.ListingFragment
import s5.DataStoreSpec
import w1.Payload
import java.io.File

// Shared body for several small producer lambdas; caseIndex selects which one runs.
class ViewModelFactoryLambda(@JvmField val caseIndex: Int, @JvmField val receiver: Any, @JvmField val argument: Any) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * This fixes caseIndex at 1. Invoke reads ref.element when it runs, not at construction, so
     * any write to the ref made before the call is passed to the function.
     */
    constructor(function: Function1<*, *>, ref: Ref.ObjectRef<*>) : this(1, function, ref)

    override fun invoke(): Any? {
        // Any index not listed below, including negative values, falls to the final branch, which
        // treats receiver as a ChannelDetailFragment.
        return when (caseIndex) {
            // If the owner is a p_2 and its c() is non-null, that value is returned. If the owner
            // is not a p_2, or its c() is null, the fragment's c() is used instead. An owner that
            // is not a p1_2 throws at the cast.
            0 -> ((argument as Lazy<*>).value as p1_2).let { (it as? p_2)?.c() } ?: (receiver as ComposeHostFragment).c()
            1 -> {
                (receiver as Function1<Any?, Any?>).invoke((argument as Ref.ObjectRef<*>).element)
                // Side-effect branches return Unit, so callers get no result from them.
                Unit
            }
            2 -> ((argument as Lazy<*>).value as p1_2).let { (it as? p_2)?.c() } ?: (receiver as ContentFragment).c()
            // Cases 3 to 6 each post a runnable that captures the holder and the argument. They
            // differ only in the runnable type and the argument type: CallbackResult, ObjectRef,
            // GetCredentialException or GetCredentialUnknownException. The runnable runs on the
            // executor's thread, not inside invoke.
            3 -> (receiver as DownloadManagerHolder).run {
                callbackExecutor().execute(IndexedRunnable(8, this, argument as CallbackResult))
            }
            4 -> (receiver as DownloadManagerHolder).run {
                callbackExecutor().execute(IndexedRunnable(9, this, argument as Ref.ObjectRef<*>))
            }
            5 -> (receiver as DownloadManagerHolder).run {
                callbackExecutor().execute(ControllerRunnable(this, argument as GetCredentialException, 1))
            }
            6 -> (receiver as DownloadManagerHolder).run {
                callbackExecutor().execute(IndexedRunnable(10, this, argument as GetCredentialUnknownException))
            }
            // Cases 7 to 27, except 22, repeat the owner-or-fragment fallback of case 0; only the
            // fragment type in receiver differs.
            7 -> ((argument as Lazy<*>).value as p1_2).let { (it as? p_2)?.c() } ?: (receiver as RadioShowDetailsFragment).c()
            8 -> ((argument as Lazy<*>).value as p1_2).let { (it as? p_2)?.c() } ?: (receiver as GenericNotificationDialogFragment).c()
            9 -> ((argument as Lazy<*>).value as p1_2).let { (it as? p_2)?.c() } ?: (receiver as UpdateRequiredDialogFragment).c()
            10 -> ((argument as Lazy<*>).value as p1_2).let { (it as? p_2)?.c() } ?: (receiver as MessageDialogFragment).c()
            11 -> ((argument as Lazy<*>).value as p1_2).let { (it as? p_2)?.c() } ?: (receiver as FeedbackPromptDialogFragment).c()
            12 -> ((argument as Lazy<*>).value as p1_2).let { (it as? p_2)?.c() } ?: (receiver as ReviewRequestPromptDialogFragment).c()
            13 -> ((argument as Lazy<*>).value as p1_2).let { (it as? p_2)?.c() } ?: (receiver as NotificationPermissionPrimerDialogFragment).c()
            14 -> ((argument as Lazy<*>).value as p1_2).let { (it as? p_2)?.c() } ?: (receiver as LoginFragment).c()
            15 -> ((argument as Lazy<*>).value as p1_2).let { (it as? p_2)?.c() } ?: (receiver as ToastyDialogFragment).c()
            16 -> ((argument as Lazy<*>).value as p1_2).let { (it as? p_2)?.c() } ?: (receiver as RequestResetPasswordFragment).c()
            17 -> ((argument as Lazy<*>).value as p1_2).let { (it as? p_2)?.c() } ?: (receiver as ResetPasswordConfirmationFragment).c()
            18 -> ((argument as Lazy<*>).value as p1_2).let { (it as? p_2)?.c() } ?: (receiver as OfflineModeContentFragment).c()
            19 -> ((argument as Lazy<*>).value as p1_2).let { (it as? p_2)?.c() } ?: (receiver as TrackDialog).c()
            20 -> ((argument as Lazy<*>).value as p1_2).let { (it as? p_2)?.c() } ?: (receiver as SignupEmailFragment).c()
            21 -> ((argument as Lazy<*>).value as p1_2).let { (it as? p_2)?.c() } ?: (receiver as SignupFragment).c()
            22 -> {
                (receiver as Dispatcher).dispatch(argument as Payload)
                Unit
            }
            23 -> ((argument as Lazy<*>).value as p1_2).let { (it as? p_2)?.c() } ?: (receiver as AddEmailFragment).c()
            24 -> ((argument as Lazy<*>).value as p1_2).let { (it as? p_2)?.c() } ?: (receiver as ConfirmPasswordFragment).c()
            25 -> ((argument as Lazy<*>).value as p1_2).let { (it as? p_2)?.c() } ?: (receiver as ListingFragment).c()
            26 -> ((argument as Lazy<*>).value as p1_2).let { (it as? p_2)?.c() } ?: (receiver as ListingDetailFragment).c()
            27 -> ((argument as Lazy<*>).value as p1_2).let { (it as? p_2)?.c() } ?: (receiver as OfflineSettingsFragment).c()
            28 -> {
                val context = receiver as Context
                // For example, a spec named settings gives settings.preferences_pb, so the result
                // is filesDir/datastore/settings.preferences_pb.
                val fileName = "${(argument as DataStoreSpec).name}.preferences_pb"
                // applicationContext is used so the path does not depend on which Context was
                // passed. The File is only built here; no directory or file is created.
                File(context.applicationContext.filesDir, "datastore/$fileName")
            }
            else -> ((argument as Lazy<*>).value as p1_2).let { (it as? p_2)?.c() } ?: (receiver as ChannelDetailFragment).c()
        }
    }
}
