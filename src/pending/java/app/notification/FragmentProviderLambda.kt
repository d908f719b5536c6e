/*
 * Returns a value chosen by index from the single arg. Some branches cast arg to a concrete
 * fragment or dialog. The branch after each of these unwraps another FragmentProviderLambda and
 * casts its result to ViewModelStoreOwner, and the remaining branches build or fetch an object
 * from arg. Pairs chain: an index-1 lambda whose arg is an index-0 lambda over a
 * GenericNotificationDialogFragment yields that fragment as the store owner. Nothing is cached,
 * and every invoke recomputes its value.
 */
package app.notification

import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModelStoreOwner
import app.channelfilter.ChannelFilterKeyRow
import app.compose2.StylesFragment
import app.lists.ListComposables
import app.common.m_2
import com.obrezo.app.ui.appFeedback.FeedbackPromptDialogFragment
import com.obrezo.app.ui.appFeedback.ReviewRequestPromptDialogFragment
import com.obrezo.app.ui.auth.login.LoginFragment
import com.obrezo.app.ui.auth.password.RequestResetPasswordFragment
import com.obrezo.app.ui.auth.password.ResetPasswordConfirmationFragment
import com.obrezo.app.ui.auth.signup.SignupEmailFragment
import com.obrezo.app.ui.notification.GenericNotificationDialogFragment
import com.obrezo.app.ui.notification.UpdateRequiredDialogFragment
import com.obrezo.app.ui.notificationRequest.NotificationPermissionPrimerDialogFragment
import com.obrezo.app.ui.offlineMode.content.OfflineModeContentFragment
import com.obrezo.app.ui.toastyDialog.ToastyDialogFragment
import com.obrezo.app.ui.track.TrackDialog
import app.ui.callbacks2.a0_2

/**
 * Producer lambdas selected by index: fragments acting as view model store owners,
 * the owners resolved from another producer, and lazily created values.
 */
class FragmentProviderLambda(
    val arg: Any?,
    val index: Int,
) : () -> Any? {
    /**
     * Every branch casts arg without a check, so a null arg or one of another type throws at call
     * time instead of returning null. Any index outside 0..28 falls to the last branch.
     */
    override fun invoke(): Any? {
        return when (index) {
            0 -> {
                return arg as GenericNotificationDialogFragment
            }
            1 -> {
                // Delegates to the inner lambda first, so the inner lambda's index decides the
                // concrete object. The cast succeeds only if that index returns a
                // ViewModelStoreOwner, as index 0 does.
                return (arg as FragmentProviderLambda).invoke() as ViewModelStoreOwner
            }
            2 -> {
                return arg as UpdateRequiredDialogFragment
            }
            3 -> {
                return (arg as FragmentProviderLambda).invoke() as ViewModelStoreOwner
            }
            4 -> {
                return arg as StylesFragment
            }
            5 -> {
                return (arg as FragmentProviderLambda).invoke() as ViewModelStoreOwner
            }
            6 -> {
                // Builds a new ListComposables on every call, so two invocations give two separate
                // instances.
                return ListComposables(arg as ChannelFilterKeyRow)
            }
            7 -> {
                // Looks up the input method service through the context of the View cast from
                // arg's b property. The cast fails if b is not a View.
                return ((arg as m_2).b as View).context.getSystemService("input_method") as InputMethodManager
            }
            8 -> {
                // Passing false asks for a connection that is not a full editor, targeting arg's a
                // property.
                return BaseInputConnection((arg as a0_2).a, false)
            }
            9 -> {
                return arg as FeedbackPromptDialogFragment
            }
            10 -> {
                return (arg as FragmentProviderLambda).invoke() as ViewModelStoreOwner
            }
            11 -> {
                return arg as ReviewRequestPromptDialogFragment
            }
            12 -> {
                return (arg as FragmentProviderLambda).invoke() as ViewModelStoreOwner
            }
            13 -> {
                return arg as NotificationPermissionPrimerDialogFragment
            }
            14 -> {
                return (arg as FragmentProviderLambda).invoke() as ViewModelStoreOwner
            }
            15 -> {
                return arg as LoginFragment
            }
            16 -> {
                return (arg as FragmentProviderLambda).invoke() as ViewModelStoreOwner
            }
            17 -> {
                return arg as ToastyDialogFragment
            }
            18 -> {
                return (arg as FragmentProviderLambda).invoke() as ViewModelStoreOwner
            }
            19 -> {
                return arg as RequestResetPasswordFragment
            }
            20 -> {
                return (arg as FragmentProviderLambda).invoke() as ViewModelStoreOwner
            }
            21 -> {
                return arg as ResetPasswordConfirmationFragment
            }
            22 -> {
                return (arg as FragmentProviderLambda).invoke() as ViewModelStoreOwner
            }
            23 -> {
                return arg as OfflineModeContentFragment
            }
            24 -> {
                return (arg as FragmentProviderLambda).invoke() as ViewModelStoreOwner
            }
            25 -> {
                return arg as TrackDialog
            }
            26 -> {
                return (arg as FragmentProviderLambda).invoke() as ViewModelStoreOwner
            }
            27 -> {
                return (arg as p2.d_2).d
            }
            28 -> {
                return (arg as p2.i_2).P0()
            }
            else -> {
                // Reached for every index above 28 and for negative indices, so an unexpected
                // index raises a cast exception here unless arg happens to be a
                // SignupEmailFragment.
                return arg as SignupEmailFragment
            }
        }
    }
}
