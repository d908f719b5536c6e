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
import com.bumptech.glide.e_2

object MyAccountBinder : (View) -> FragmentMyAccountBinding {

    /**
     * Views are looked up in turn. The first missing view throws NullPointerException naming its
     * resource, and a view of the wrong type throws ClassCastException.
     */
    override fun invoke(view: View): FragmentMyAccountBinding {
        val appsListing = e_2.e(R.id.appsListing, view)
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                view.resources.getResourceName(R.id.appsListing)))
        val appsList = LinearModeBinding(appsListing as LinearLayout, 3)

        // The debug section is only verified, it is not kept in the binding
        val debugSettingsSection = e_2.e(R.id.debugSettingsSection, view)
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                view.resources.getResourceName(R.id.debugSettingsSection)))
        // This bare cast checks the type before the section's children are looked up, and a
        // non-LinearLayout throws ClassCastException.
        debugSettingsSection as LinearLayout
        // These three buttons must exist, but their references are dropped.
        e_2.e(R.id.logFilesButton, debugSettingsSection) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                debugSettingsSection.resources.getResourceName(R.id.logFilesButton)))
        e_2.e(R.id.offlineContentInspectorButton, debugSettingsSection) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                debugSettingsSection.resources.getResourceName(R.id.offlineContentInspectorButton)))
        e_2.e(R.id.refreshMemberSessionButton, debugSettingsSection) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                debugSettingsSection.resources.getResourceName(R.id.refreshMemberSessionButton)))

        // Dev destination views are kept because MyAccountHandler clears the field and
        // DevMenuLongClickListener toggles the container.
        val devDestinationContainer = e_2.e(R.id.devDestinationContainer, view) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                view.resources.getResourceName(R.id.devDestinationContainer)))
        val devDestinationField = e_2.e(R.id.devDestinationField, view) as EditText?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                view.resources.getResourceName(R.id.devDestinationField)))
        val loadingContainer = e_2.e(R.id.loadingContainer, view) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                view.resources.getResourceName(R.id.loadingContainer)))
        val contentContainer = e_2.e(R.id.myAccountContentContainer, view) as ScrollView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                view.resources.getResourceName(R.id.myAccountContentContainer)))

        val myCollectionSection = e_2.e(R.id.myCollectionSection, view)
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                view.resources.getResourceName(R.id.myCollectionSection)))
        // Collection entries are looked up with myCollectionSection as the parent, not the root
        // view.
        val navFavorites = e_2.e(R.id.navFavoritesPlaylist, myCollectionSection) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                myCollectionSection.resources.getResourceName(R.id.navFavoritesPlaylist)))
        val navFollowedChannels = e_2.e(R.id.navFollowedChannels, myCollectionSection) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                myCollectionSection.resources.getResourceName(R.id.navFollowedChannels)))
        val navFollowedPlaylists = e_2.e(R.id.navFollowedPlaylists, myCollectionSection) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                myCollectionSection.resources.getResourceName(R.id.navFollowedPlaylists)))
        val navBelleTix = e_2.e(R.id.navBelleTix, myCollectionSection) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                myCollectionSection.resources.getResourceName(R.id.navBelleTix)))
        val navLikes = e_2.e(R.id.navLikes, myCollectionSection) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                myCollectionSection.resources.getResourceName(R.id.navLikes)))
        // Arguments follow the binding's constructor order. Swapping two LinearLayouts would still
        // compile and bind the wrong rows.
        val myCollection = MyCollectionSectionBinding(
            myCollectionSection as LinearLayout,
            navFavorites,
            navFollowedChannels,
            navFollowedPlaylists,
            navBelleTix,
            navLikes,
            0,
        )

        // myPlanSection is looked up untyped and is cast to ConstraintLayout only when its binding
        // is built.
        val myPlanSection = e_2.e(R.id.myPlanSection, view)
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                view.resources.getResourceName(R.id.myPlanSection)))
        // The description label and myPlanLabel are checked for presence only and are not part of
        // MyPlanSectionBinding.
        e_2.e(R.id.fullAccessDescriptionLabel, myPlanSection) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                myPlanSection.resources.getResourceName(R.id.fullAccessDescriptionLabel)))
        val fullAccessStatusLabel = e_2.e(R.id.fullAccessStatusLabel, myPlanSection) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                myPlanSection.resources.getResourceName(R.id.fullAccessStatusLabel)))
        e_2.e(R.id.myPlanLabel, myPlanSection) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                myPlanSection.resources.getResourceName(R.id.myPlanLabel)))
        // sectionDivider stays a plain View, so it may be any view type.
        val sectionDivider = e_2.e(R.id.sectionDivider, myPlanSection)
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                myPlanSection.resources.getResourceName(R.id.sectionDivider)))
        // This must be a ComposeView, because MyAccountHandler toggles its visibility with the
        // offline state.
        val subscribeButtonComposeView = e_2.e(R.id.subscribeButtonComposeView, myPlanSection) as ComposeView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                myPlanSection.resources.getResourceName(R.id.subscribeButtonComposeView)))
        val myPlan = MyPlanSectionBinding(
            myPlanSection as ConstraintLayout,
            fullAccessStatusLabel,
            sectionDivider,
            subscribeButtonComposeView,
        )

        val navOfflineContent = e_2.e(R.id.navOfflineModeContent, view) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                view.resources.getResourceName(R.id.navOfflineModeContent)))
        // MyAccountHandler dims and disables navSettings while offline.
        val navSettings = e_2.e(R.id.navSettings, view) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                view.resources.getResourceName(R.id.navSettings)))
        // offlineModeIcon, ourOtherApps and userHeader are only verified, like the debug buttons.
        e_2.e(R.id.offlineModeIcon, view) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                view.resources.getResourceName(R.id.offlineModeIcon)))
        val offlineModeLayout = e_2.e(R.id.offlineModeLayout, view) as RelativeLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                view.resources.getResourceName(R.id.offlineModeLayout)))
        // MyAccountHandler sets this switch's checked state from the offline mode value.
        val offlineModeSwitch = e_2.e(R.id.offlineModeSwitch, view) as SwitchCompat?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                view.resources.getResourceName(R.id.offlineModeSwitch)))
        e_2.e(R.id.ourOtherApps, view) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                view.resources.getResourceName(R.id.ourOtherApps)))
        e_2.e(R.id.userHeader, view) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                view.resources.getResourceName(R.id.userHeader)))
        val userLabel = e_2.e(R.id.userLabel, view) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                view.resources.getResourceName(R.id.userLabel)))
        val userStatusIcon = e_2.e(R.id.userStatusIcon, view) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                view.resources.getResourceName(R.id.userStatusIcon)))
        val userStatusLabel = e_2.e(R.id.userStatusLabel, view) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                view.resources.getResourceName(R.id.userStatusLabel)))

        // The root must be a FrameLayout. Arguments are positional, so their order must match
        // FragmentMyAccountBinding's constructor, and several share a type, so a swap would go
        // unnoticed.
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
