/*
 * Builds the account screen's view binding from an inflated root view by looking up each required
 * child by ID and failing fast when one is absent. Lookups run top to bottom in a fixed order, so
 * the first missing ID stops the whole build with a NullPointerException naming that resource.
 * Views inside the collection and plan sections are searched within those sections and wrapped in
 * their own section bindings. Those section bindings are then passed with the top-level views into
 * one FragmentMyAccountBinding. Several views are looked up only to prove they exist and are then
 * dropped.
 */
package app.ui.settings

import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import com.obrezo.app.databinding.FragmentMyAccountBinding
import app.ui.binding.LinearModeBinding
import com.obrezo.app.databinding.MyCollectionSectionBinding
import com.obrezo.app.databinding.MyPlanSectionBinding
import com.obrezo.jr.R
import androidx.viewbinding.ViewBindings

/**
 * Used as a plain function from a root view to its binding; as an object it holds no state, so one
 * instance serves every inflation.
 */
object MyAccountBinder : (View) -> FragmentMyAccountBinding {

    /**
     * Each lookup either yields the view cast to its expected class or throws. A view that exists
     * but has another class raises ClassCastException from the cast rather than the
     * NullPointerException from the null check.
     */
    override fun invoke(view: View): FragmentMyAccountBinding {
        // Kept untyped here and cast to LinearLayout only when wrapped on the next line, so a
        // wrong class shows up there rather than at the lookup.
        val appsListing = ViewBindings.findChildViewById<View>(view, R.id.appsListing)
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                view.resources.getResourceName(R.id.appsListing)))
        val appsList = LinearModeBinding(appsListing as LinearLayout, 3)

        // The debug section is only verified, it is not kept in the binding
        val debugSettingsSection = ViewBindings.findChildViewById<View>(view, R.id.debugSettingsSection)
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                view.resources.getResourceName(R.id.debugSettingsSection)))
        // A bare cast whose result is unused: it only checks that the section is a LinearLayout
        // and throws if it is not.
        debugSettingsSection as LinearLayout
        // The three debug buttons are searched only inside the debug section, so the same IDs
        // elsewhere in the tree would not satisfy these checks; each result is discarded.
        ViewBindings.findChildViewById<View>(debugSettingsSection, R.id.logFilesButton) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                debugSettingsSection.resources.getResourceName(R.id.logFilesButton)))
        ViewBindings.findChildViewById<View>(debugSettingsSection, R.id.offlineContentInspectorButton) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                debugSettingsSection.resources.getResourceName(R.id.offlineContentInspectorButton)))
        ViewBindings.findChildViewById<View>(debugSettingsSection, R.id.refreshMemberSessionButton) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                debugSettingsSection.resources.getResourceName(R.id.refreshMemberSessionButton)))

        // From here on, top-level views are searched across the whole root again, and each one
        // found is kept for the final binding.
        val devDestinationContainer = ViewBindings.findChildViewById<View>(view, R.id.devDestinationContainer) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                view.resources.getResourceName(R.id.devDestinationContainer)))
        val devDestinationField = ViewBindings.findChildViewById<View>(view, R.id.devDestinationField) as EditText?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                view.resources.getResourceName(R.id.devDestinationField)))
        val loadingContainer = ViewBindings.findChildViewById<View>(view, R.id.loadingContainer) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                view.resources.getResourceName(R.id.loadingContainer)))
        // The lookup uses the layout ID myAccountContentContainer, while the value is passed on as
        // the binding's content container.
        val contentContainer = ViewBindings.findChildViewById<View>(view, R.id.myAccountContentContainer) as ScrollView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                view.resources.getResourceName(R.id.myAccountContentContainer)))

        // The collection section is resolved first, and its five entries below are looked up
        // inside it, in the same order they are passed to MyCollectionSectionBinding.
        val myCollectionSection = ViewBindings.findChildViewById<View>(view, R.id.myCollectionSection)
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                view.resources.getResourceName(R.id.myCollectionSection)))
        val navFavorites = ViewBindings.findChildViewById<View>(myCollectionSection, R.id.navFavoritesPlaylist) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                myCollectionSection.resources.getResourceName(R.id.navFavoritesPlaylist)))
        val navFollowedChannels = ViewBindings.findChildViewById<View>(myCollectionSection, R.id.navFollowedChannels) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                myCollectionSection.resources.getResourceName(R.id.navFollowedChannels)))
        val navFollowedPlaylists = ViewBindings.findChildViewById<View>(myCollectionSection, R.id.navFollowedPlaylists) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                myCollectionSection.resources.getResourceName(R.id.navFollowedPlaylists)))
        val navBelleTix = ViewBindings.findChildViewById<View>(myCollectionSection, R.id.navBelleTix) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                myCollectionSection.resources.getResourceName(R.id.navBelleTix)))
        val navLikes = ViewBindings.findChildViewById<View>(myCollectionSection, R.id.navLikes) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                myCollectionSection.resources.getResourceName(R.id.navLikes)))
        // Arguments are positional and must match the section binding's constructor; the section
        // root is cast here, and the trailing 0 is passed unchanged.
        val myCollection = MyCollectionSectionBinding(
            myCollectionSection as LinearLayout,
            navFavorites,
            navFollowedChannels,
            navFollowedPlaylists,
            navBelleTix,
            navLikes,
            0,
        )

        // The plan section follows the same pattern: two of its labels are only checked, while the
        // status label, divider and compose host are kept.
        val myPlanSection = ViewBindings.findChildViewById<View>(view, R.id.myPlanSection)
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                view.resources.getResourceName(R.id.myPlanSection)))
        ViewBindings.findChildViewById<View>(myPlanSection, R.id.fullAccessDescriptionLabel) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                myPlanSection.resources.getResourceName(R.id.fullAccessDescriptionLabel)))
        val fullAccessStatusLabel = ViewBindings.findChildViewById<View>(myPlanSection, R.id.fullAccessStatusLabel) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                myPlanSection.resources.getResourceName(R.id.fullAccessStatusLabel)))
        ViewBindings.findChildViewById<View>(myPlanSection, R.id.myPlanLabel) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                myPlanSection.resources.getResourceName(R.id.myPlanLabel)))
        // The divider is fetched as a plain View with no cast, so any view class under that ID is
        // accepted.
        val sectionDivider = ViewBindings.findChildViewById<View>(myPlanSection, R.id.sectionDivider)
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                myPlanSection.resources.getResourceName(R.id.sectionDivider)))
        // MyAccountHandler later shows or hides this compose host through the plan section
        // binding.
        val subscribeButtonComposeView = ViewBindings.findChildViewById<View>(myPlanSection, R.id.subscribeButtonComposeView) as ComposeView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                myPlanSection.resources.getResourceName(R.id.subscribeButtonComposeView)))
        // Only three of the section's child views reach the binding, and the root cast to
        // ConstraintLayout throws if the section is another kind of layout.
        val myPlan = MyPlanSectionBinding(
            myPlanSection as ConstraintLayout,
            fullAccessStatusLabel,
            sectionDivider,
            subscribeButtonComposeView,
        )

        val navOfflineContent = ViewBindings.findChildViewById<View>(view, R.id.navOfflineModeContent) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                view.resources.getResourceName(R.id.navOfflineModeContent)))
        val navSettings = ViewBindings.findChildViewById<View>(view, R.id.navSettings) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                view.resources.getResourceName(R.id.navSettings)))
        // The offline icon, other-apps block and user header are existence checks only and do not
        // appear in the returned binding.
        ViewBindings.findChildViewById<View>(view, R.id.offlineModeIcon) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                view.resources.getResourceName(R.id.offlineModeIcon)))
        val offlineModeLayout = ViewBindings.findChildViewById<View>(view, R.id.offlineModeLayout) as RelativeLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                view.resources.getResourceName(R.id.offlineModeLayout)))
        val offlineModeSwitch = ViewBindings.findChildViewById<View>(view, R.id.offlineModeSwitch) as SwitchCompat?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                view.resources.getResourceName(R.id.offlineModeSwitch)))
        ViewBindings.findChildViewById<View>(view, R.id.ourOtherApps) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                view.resources.getResourceName(R.id.ourOtherApps)))
        ViewBindings.findChildViewById<View>(view, R.id.userHeader) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                view.resources.getResourceName(R.id.userHeader)))
        val userLabel = ViewBindings.findChildViewById<View>(view, R.id.userLabel) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                view.resources.getResourceName(R.id.userLabel)))
        val userStatusIcon = ViewBindings.findChildViewById<View>(view, R.id.userStatusIcon) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                view.resources.getResourceName(R.id.userStatusIcon)))
        val userStatusLabel = ViewBindings.findChildViewById<View>(view, R.id.userStatusLabel) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                view.resources.getResourceName(R.id.userStatusLabel)))

        // The root must itself be a FrameLayout, and the fourteen children are passed
        // positionally, so reordering fields in the binding class requires reordering these
        // arguments.
        return FragmentMyAccountBinding(
            view as FrameLayout,
            appsList,
            devDestinationContainer,
            devDestinationField,
            loadingContainer,
            contentContainer,
            myCollection,
            myPlan,
            navOfflineContent,
            navSettings,
            offlineModeLayout,
            offlineModeSwitch,
            userLabel,
            userStatusIcon,
            userStatusLabel,
        )
    }
}
