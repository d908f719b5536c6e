/*
 * Shows the privacy settings screen, whose explanation label links to the terms of service, the
 * privacy policy and, when enabled, a manage-your-data entry, each link calling back into a view
 * model. Dependencies are pushed into two view models in onAttach. onCreate then starts loading
 * data preferences once per fragment instance. onViewCreated observes both view models and
 * rebuilds the label on every change. It also hands navigation objects to each view model, and
 * consentViewModel.start is the last call it makes.
 */
package com.obrezo.app.ui.settings

import datapreferences.DataPreferencesNavigation as AdsConsentNavigation
import advertising.AdvertisingPartnerInfoLinkProvider
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.ui.settings.PrivacyBindingFactory
import app.ui.settings.PrivacyObserver
import com.obrezo.jr.R
import usecases.InitializePersonalizedAdsSetupUseCase
import consent.ConsentStatusReader
import consent.DataPreferencesViewModel
import injection.FragmentComponentUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.log.TaggedLogger
import app.navigation3.PrivacySettingsNavigation
import spans.addClickableSpan
import usecases.GetDataPreferencesUseCase
import viewbinding.viewBinding
import app.settings.PrivacySettingsViewModel

class PrivacySettingsFragment : Fragment(R.layout.fragment_privacy_settings) {
    val binding by viewBinding(PrivacyBindingFactory.BINDER)

    /**
     * onAttach runs before onCreate and onViewCreated, so the properties assigned here are in
     * place before those callbacks call into either view model.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        val mainModule = FragmentComponentUtil.component(this)
        with(viewModel) {
            this.analytics = mainModule.appComponent.analytics()
            this.screenTracker = mainModule.screenTracker()
            // A new use case is built from two fresh provider lookups each time the fragment
            // attaches, rather than taken ready-made from the component.
            this.getDataPreferences = GetDataPreferencesUseCase(
                mainModule.appComponent.dataPreferencesManagerProvider.get(),
                mainModule.appComponent.consentRepositoryProvider.get()
            )
            this.consentManager = mainModule.consentManager()
            this.advertisingPartnerInfoLinkProvider = AdvertisingPartnerInfoLinkProvider(17)
        }

        with(consentViewModel) {
            val appComponent = mainModule.appComponent
            this.analytics = appComponent.analytics()
            this.screenTracker = mainModule.screenTracker()
            this.toolbarUpdater = appComponent.toolbarUpdaterProvider.get()
            this.snackbarPresenter = mainModule.snackbarPresenter()
            this.userContextManager = appComponent.userContextManagerProvider.get()
            this.remoteConfig = appComponent.remoteConfig()
            this.dialogPresenter = mainModule.dialogPresenter()
            this.permissionRequester = mainModule.permissionRequester()
            this.consentStatusReader = ConsentStatusReader(appComponent.consentStorageProvider.get())
            val dataPreferencesManager = appComponent.dataPreferencesManagerProvider.get()
            val applicationCoroutineScope = appComponent.applicationCoroutineScopeProvider.get()
            val mainDispatcher = Dispatchers.Main
            // The use case is configured by property assignment after construction, so all four
            // properties are set inside apply before the instance is stored on the view model.
            this.initializePersonalizedAdsSetup = InitializePersonalizedAdsSetupUseCase().apply {
                a = dataPreferencesManager
                b = applicationCoroutineScope
                c = mainDispatcher
                d = TaggedLogger("InitializePersonalizedAdsSetupUseCase")
            }
            this.consentFormPresenter = mainModule.consentFormPresenterProvider.get()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The load runs in the fragment's lifecycleScope, so it is cancelled if the fragment is
        // destroyed and is not repeated when only the view is recreated.
        lifecycleScope.launch {
            viewModel.loadDataPreferences()
        }
    }

    override fun onResume() {
        super.onResume()
        // Set the toolbar title.
        requireActivity().setTitle(R.string.nav_privacy_settings)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers use viewLifecycleOwner so they are dropped when the view is destroyed and
        // never touch the binding of a view that is gone.
        viewModel.dataPreferences.observe(viewLifecycleOwner) { bindPolicyText() }
        // Renders the text at once, before either observed value has emitted, so the label is
        // never empty while waiting.
        bindPolicyText()
        // The navigation object holds this view's NavController, so it is rebuilt and handed over
        // on each onViewCreated.
        viewModel.navigationOnUserContext(
            AdsConsentNavigation(
                requireActivity(),
                findNavController(),
                viewModel.advertisingPartnerInfoLinkProvider
            )
        )
        consentViewModel.showManageYourData.observe(viewLifecycleOwner) { bindPolicyText() }
        viewModel.loadingState.observe(viewLifecycleOwner, PrivacyObserver(this, 0))
        consentViewModel.start(PrivacySettingsNavigation(findNavController())) {}
    }

    val viewModel: DataPreferencesViewModel by viewModels()

    /**
     * Builds the label from scratch on each call, so repeated calls from either observer replace
     * the previous text and spans rather than adding to them.
     */
    fun bindPolicyText() {
        val fragmentPrivacySettingsBinding = binding

        val adProviderString = resources.getString(R.string.banner_ad_provider_name)
        val partnersString = resources.getString(R.string.partners)
        val personalizeAdsMessage =
            resources.getString(R.string.personalize_ads_explanation, adProviderString, partnersString)
        val personalizeAdsText = SpannableString(personalizeAdsMessage)
        addClickableSpan(personalizeAdsText, personalizeAdsMessage, adProviderString, true) {
            viewModel.onAdProviderNameClicked()
        }
        addClickableSpan(personalizeAdsText, personalizeAdsMessage, partnersString, true) {
            viewModel.onPartnersClicked()
        }

        val termsOfServiceString = resources.getString(R.string.terms_of_service)
        val privacyPolicyString = resources.getString(R.string.privacy_policy)
        val manageYourDataString = resources.getString(R.string.manage_your_data)
        val descriptionMessage = resources.getString(
            R.string.data_we_collect_explanation,
            termsOfServiceString,
            privacyPolicyString
        )
        // Only an exact true shows the extra link; a null value (nothing set yet) counts as
        // hidden, just like false.
        val userInfoVisible = consentViewModel.showManageYourData.value == true
        // When shown, the manage-your-data text follows the description after one blank line, e.g.
        // "…policy.\n\nManage your data".
        val messageText = if (userInfoVisible) "$descriptionMessage\n\n$manageYourDataString" else descriptionMessage
        val messageSpannable = SpannableString(messageText)
        addClickableSpan(messageSpannable, messageText, termsOfServiceString, true) {
            consentViewModel.onTermsOfServiceClicked()
        }
        addClickableSpan(messageSpannable, messageText, privacyPolicyString, true) {
            consentViewModel.onPrivacyPolicyClicked()
        }
        // The third span is added only in the visible case, because otherwise its text is not part
        // of messageText.
        if (userInfoVisible) {
            addClickableSpan(messageSpannable, messageText, manageYourDataString, true) {
                consentViewModel.onManageYourDataClicked()
            }
        }
        fragmentPrivacySettingsBinding.dataWeCollectExplanationLabel.text = messageSpannable
        // Without LinkMovementMethod, taps on the clickable spans would not reach their handlers.
        fragmentPrivacySettingsBinding.dataWeCollectExplanationLabel.movementMethod =
            LinkMovementMethod.getInstance()
    }

    private val consentViewModel: PrivacySettingsViewModel by viewModels()
}
