/*
 * Shows a privacy settings dialog that cannot be cancelled, with yes/no toggle pairs for
 * newsletters and for offers and promotions, and forwards every toggle change to the injected view
 * model with its consent type and pair. onAttach injects the view model first. onCreateDialog then
 * inflates and binds the layout, wires the toggles and the save button, and stores the
 * AlertDialog. onViewCreated then gives the view model its navigation and observes its dismiss
 * event. Each dismissal while the fragment is at least started is reported back to the view model.
 */
package com.obrezo.app.ui.dataPreferences

import datapreferences.DataPreferencesNavigation
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.ToggleButton
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import bindings.DialogPrivacySettingsBinding
import com.obrezo.jr.R
import androidx.viewbinding.ViewBindings
import androidx.navigation.fragment.NavHostFragment
import consent.ConsentType
import consent.DataPreferencesBaseViewModel
import injection.FragmentComponentUtil
import app.log.TaggedLogger
import spans.makeLinksClickable
import toggles.ButtonPair
import toggles.ToggleGroup

class PrivacySettingsDialog : DialogFragment(R.layout.dialog_privacy_settings) {

    private val logger = TaggedLogger("PrivacySettingsDialog")
    private val viewModel: DataPreferencesBaseViewModel by viewModels()
    private lateinit var binding: DialogPrivacySettingsBinding

    /**
     * Set in onCreateDialog and read by the save listener and by the guard in onViewCreated; while
     * it is null, both do nothing.
     */
    private var dialog: AlertDialog? = null

    private val saveClickListener = View.OnClickListener { dialog?.dismiss() }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val component = FragmentComponentUtil.component(this)
        // Dependencies go into the view model here, before onCreateDialog or onViewCreated call
        // into it.
        component.injectDataPreferencesBaseViewModel(viewModel)
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated with no parent, since the view becomes the AlertDialog's content below.
        val view = layoutInflater.inflate(R.layout.dialog_privacy_settings, null, false)
        // Each required child is looked up in turn; the first one missing is reported below
        var missingId = R.id.backgroundImage
        // For example, if backgroundImage and contentsLayout exist but newslettersNoButton does
        // not, missingId already holds newslettersNoButton when the block returns null, so the
        // exception names that ID.
        binding = run bind@{
            // The background image and contents layout are only checked for presence; the binding
            // does not keep references to them.
            if (ViewBindings.findChildViewById<ImageView>(view, R.id.backgroundImage) == null) return@bind null
            missingId = R.id.contentsLayout
            if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.contentsLayout) == null) return@bind null
            missingId = R.id.newslettersNoButton
            val newslettersNoButton = ViewBindings.findChildViewById<ToggleButton>(view, R.id.newslettersNoButton) ?: return@bind null
            missingId = R.id.newslettersYesButton
            val newslettersYesButton = ViewBindings.findChildViewById<ToggleButton>(view, R.id.newslettersYesButton) ?: return@bind null
            missingId = R.id.offersAndPromotionsNoButton
            val offersAndPromotionsNoButton =
                ViewBindings.findChildViewById<ToggleButton>(view, R.id.offersAndPromotionsNoButton) ?: return@bind null
            missingId = R.id.offersAndPromotionsYesButton
            val offersAndPromotionsYesButton =
                ViewBindings.findChildViewById<ToggleButton>(view, R.id.offersAndPromotionsYesButton) ?: return@bind null
            missingId = R.id.saveButton
            val saveButton = ViewBindings.findChildViewById<Button>(view, R.id.saveButton) ?: return@bind null
            // The inflated root must be a ScrollView, otherwise this cast throws
            // ClassCastException.
            DialogPrivacySettingsBinding(
                view as ScrollView,
                newslettersNoButton,
                newslettersYesButton,
                offersAndPromotionsNoButton,
                offersAndPromotionsYesButton,
                saveButton,
                1
            )
        } ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))

        // SpannableString setup
        val context = requireContext()
        val providerName = context.resources.getString(R.string.banner_ad_provider_name)
        val partners = context.resources.getString(R.string.partners)
        val explanation = context.resources.getString(R.string.personalize_ads_explanation, providerName, partners)
        val newSpannableString = SpannableString(explanation)

        newSpannableString.makeLinksClickable(explanation, providerName, true) {
            viewModel.onAdProviderLinkClicked()
        }
        newSpannableString.makeLinksClickable(explanation, partners, true) {
            viewModel.onPartnersLinkClicked()
        }

        binding.apply {
            // Both buttons of a pair share one listener, so the view model gets the changed
            // button, its new state, the pair and the consent type; offers map to
            // MARKETING_AND_PROMOTIONS.
            val offersGroup = ToggleGroup(ButtonPair(offersAndPromotionsYesButton, offersAndPromotionsNoButton))
            val offersListener = CompoundButton.OnCheckedChangeListener { button, isChecked ->
                viewModel.onConsentToggled(ConsentType.MARKETING_AND_PROMOTIONS, offersGroup, button, isChecked)
            }
            offersAndPromotionsYesButton.setOnCheckedChangeListener(offersListener)
            offersAndPromotionsNoButton.setOnCheckedChangeListener(offersListener)

            // Newsletters follow the same pattern with the NEWSLETTERS consent type.
            val newslettersGroup = ToggleGroup(ButtonPair(newslettersYesButton, newslettersNoButton))
            val newslettersListener = CompoundButton.OnCheckedChangeListener { button, isChecked ->
                viewModel.onConsentToggled(ConsentType.NEWSLETTERS, newslettersGroup, button, isChecked)
            }
            newslettersYesButton.setOnCheckedChangeListener(newslettersListener)
            newslettersNoButton.setOnCheckedChangeListener(newslettersListener)
        }

        binding.saveButton.setOnClickListener(saveClickListener)

        val newDialog = AlertDialog.Builder(requireContext()).setView(binding.root).create()
        dialog = newDialog
        // Back presses and outside touches do not close the dialog, so in this class it closes
        // only through the save button or the view model's dismiss event.
        isCancelable = false
        return newDialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Returns early when onCreateDialog has not stored a dialog, so navigation and the dismiss
        // observation are only set up after it has run.
        val safeDialog = dialog ?: return
        val activity = requireActivity()
        // Navigation is built from the host activity, this fragment's nav controller and the view
        // model's advertising partner link provider.
        viewModel.setNavigation(
            DataPreferencesNavigation(
                activity,
                NavHostFragment.findNavController(this),
                viewModel.advertisingPartnerInfoLinkProvider
            )
        )
        // Observed with the fragment as lifecycle owner.
        viewModel.dismissEvent.observe(this, stateObserver)
    }

    // Fires on every dismissal, including the one from the save button, but not when the view is
    // torn down (a rotation), which also closes the dialog.
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // For example, a save click on a visible dialog reaches dataPolicyCheckDialogDismissed,
        // while a dismissal once the lifecycle has dropped below STARTED does not.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) viewModel.dataPolicyCheckDialogDismissed()
    }

    // viewModel callbacks
    private val stateObserver = Observer<Any?> { dismiss() }
}
