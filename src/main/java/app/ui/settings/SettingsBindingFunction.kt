/*
 * Builds a SettingsBinding from an inflated settings root view by finding each child by id and
 * failing as soon as one is absent. The class extends FunctionReferenceImpl, so its shared binder
 * instance can be passed wherever a function from View to binding is expected while still carrying
 * the name and signature of a bind function. invoke casts its argument to View, resolves every id
 * through the private required helper, and hands the kept views to the SettingsBinding constructor
 * in a fixed order. Some ids are resolved only to check that they exist and are not kept.
 */
package app.ui.settings

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.appcompat.widget.SwitchCompat
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.ui.binding.SettingsBinding
import com.obrezo.jr.R
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * All five constructor values go unchanged to FunctionReferenceImpl; binder passes arity 1, the
 * SettingsBinding class as owner and "bind" as name.
 */
class SettingsBindingFunction(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : FunctionReferenceImpl(arity, owner, name, signature, flags),
    (Any?) -> Any? {
    /**
     * The argument must be a View whose subtree holds every listed id, and the root itself must be
     * a RelativeLayout, or the final cast throws ClassCastException.
     */
    override fun invoke(p0: Any?): Any? {
        val view = p0 as View
        // Every view is looked up in layout order; some are only required to exist.
        val aboutVerticalRelativeLayout: RelativeLayout = view.required(R.id.aboutVerticalRelativeLayout)
        // A view looked up without being assigned is still required: if it is missing, the call
        // throws, yet it is never passed to SettingsBinding.
        view.required<TextView>(R.id.alreadyRegisteredLabel)
        val autoLockScreenSwitch: SwitchCompat = view.required(R.id.autoLockScreenSwitch)
        val cellQualityProgressBar: ProgressBar = view.required(R.id.cellQualityProgressBar)
        val cellQualityRelativeLayout: RelativeLayout = view.required(R.id.cellQualityRelativeLayout)
        val cellQualityTextView: TextView = view.required(R.id.cellQualityTextView)
        val contactSupportRelativeLayout: RelativeLayout = view.required(R.id.contactSupportRelativeLayout)
        val displayNowPlayingInfoSwitch: SwitchCompat = view.required(R.id.displayNowPlayingInfoSwitch)
        view.required<TextView>(R.id.dontLoseYourSettingsLabel)
        val easterEggLayout: RelativeLayout = view.required(R.id.easterEggLayout)
        view.required<RelativeLayout>(R.id.emailContainer)
        view.required<TextView>(R.id.emailLabel)
        val emailProgressBar: ProgressBar = view.required(R.id.emailProgressBar)
        val emailTextView: TextView = view.required(R.id.emailTextView)
        val exitAppRelativeLayout: RelativeLayout = view.required(R.id.exitAppRelativeLayout)
        val goToDetailOnTuneInSwitch: SwitchCompat = view.required(R.id.goToDetailOnTuneInSwitch)
        val goToDetailOnTuneInView: LinearLayout = view.required(R.id.goToDetailOnTuneInView)
        view.required<RelativeLayout>(R.id.inboxRelativeLayout)
        val logOutConfirmationDialogComposeView: ComposeView = view.required(R.id.logOutConfirmationDialogComposeView)
        val logOutContainer: RelativeLayout = view.required(R.id.logOutContainer)
        view.required<TextView>(R.id.logOutLabel)
        val loginButton: Button = view.required(R.id.loginButton)
        view.required<TextView>(R.id.manageBelleTixLabel)
        val manageSubscriptionButton: RelativeLayout = view.required(R.id.manageSubscriptionButton)
        view.required<ImageView>(R.id.manageSubscriptionIcon)
        val mediaControlModeTextView: TextView = view.required(R.id.mediaControlModeTextView)
        val mediaControlPreferencesContainer: LinearLayout = view.required(R.id.mediaControlPreferencesContainer)
        val mediaControlTypeContainer: RelativeLayout = view.required(R.id.mediaControlTypeContainer)
        val mediaControlTypeProgressBar: ProgressBar = view.required(R.id.mediaControlTypeProgressBar)
        view.required<LinearLayout>(R.id.navigationSectionLinearLayout)
        val notificationSectionContainer: LinearLayout = view.required(R.id.notificationSectionContainer)
        val offlineSettingsContainer: RelativeLayout = view.required(R.id.offlineSettingsContainer)
        val personalInfoContainer: LinearLayout = view.required(R.id.personalInfoContainer)
        val privacyPolicyRelativeLayout: RelativeLayout = view.required(R.id.privacyPolicyRelativeLayout)
        val pushNotificationsContainer: RelativeLayout = view.required(R.id.pushNotificationsContainer)
        view.required<ScrollView>(R.id.scrollView)
        val settingsAndPrivacyContainer: RelativeLayout = view.required(R.id.settingsAndPrivacyContainer)
        view.required<LinearLayout>(R.id.showRelatedContainer)
        view.required<SwitchCompat>(R.id.showReminderSwitch)
        val signupButton: Button = view.required(R.id.signupButton)
        val supportChatbotRelativeLayout: RelativeLayout = view.required(R.id.supportChatbotRelativeLayout)
        val termOfServiceRelativeLayout: RelativeLayout = view.required(R.id.termOfServiceRelativeLayout)
        val unregisteredUserHeader: ConstraintLayout = view.required(R.id.unregisteredUserHeader)
        val versionTextView: TextView = view.required(R.id.versionTextView)
        val wifiQualityProgressBar: ProgressBar = view.required(R.id.wifiQualityProgressBar)
        val wifiQualityRelativeLayout: RelativeLayout = view.required(R.id.wifiQualityRelativeLayout)
        val wifiQualityTextView: TextView = view.required(R.id.wifiQualityTextView)
        view.required<TextView>(R.id.yourAccountHeading)
        val yourAccountHeadingDivider: View = view.required(R.id.yourAccountHeadingDivider)
        // The root is cast only after every lookup has succeeded, so a missing child is reported
        // before a wrong root type. Arguments are positional and must follow the SettingsBinding
        // constructor's parameter order; swapping two views of the same type still compiles but
        // binds each to the other's field.
        return SettingsBinding(
            view as RelativeLayout,
            aboutVerticalRelativeLayout,
            autoLockScreenSwitch,
            cellQualityProgressBar,
            cellQualityRelativeLayout,
            cellQualityTextView,
            contactSupportRelativeLayout,
            displayNowPlayingInfoSwitch,
            easterEggLayout,
            emailProgressBar,
            emailTextView,
            exitAppRelativeLayout,
            goToDetailOnTuneInSwitch,
            goToDetailOnTuneInView,
            logOutConfirmationDialogComposeView,
            logOutContainer,
            loginButton,
            manageSubscriptionButton,
            mediaControlModeTextView,
            mediaControlPreferencesContainer,
            mediaControlTypeContainer,
            mediaControlTypeProgressBar,
            notificationSectionContainer,
            offlineSettingsContainer,
            personalInfoContainer,
            privacyPolicyRelativeLayout,
            pushNotificationsContainer,
            settingsAndPrivacyContainer,
            signupButton,
            supportChatbotRelativeLayout,
            termOfServiceRelativeLayout,
            unregisteredUserHeader,
            versionTextView,
            wifiQualityProgressBar,
            wifiQualityRelativeLayout,
            wifiQualityTextView,
            yourAccountHeadingDivider,
        )
    }

    /**
     * findChildViewById searches this view's descendants for the id. A null result throws
     * NullPointerException whose message holds the id's full resource name from getResourceName.
     * Because T is reified, a view of the wrong class fails the cast with ClassCastException
     * instead.
     */
    private inline fun <reified T : View> View.required(@IdRes id: Int): T =
        ViewBindings.findChildViewById<View>(this, id) as T? ?: throw NullPointerException(
            "Missing required view with ID: ${resources.getResourceName(id)}",
        )

    companion object {
        // @JvmField exposes the single shared binder to Java as a plain static field with no
        // getter; it holds only what its constructor set, so one instance serves every bind call.
        @JvmField
        val binder = SettingsBindingFunction(
            1,
            SettingsBinding::class.java,
            "bind",
            "bind(Landroid/view/View;)Lcom/obrezo/app/databinding/FragmentSettingsBinding;",
            0,
        )
    }
}
