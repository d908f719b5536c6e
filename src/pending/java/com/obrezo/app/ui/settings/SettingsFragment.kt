package com.obrezo.app.ui.settings

import adapters.FunctionObserver
import analytics.AnalyticsLogger
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import appversion.AppVersionInfo
import buildinfo.BuildInfo
import callbacks.FragmentBindingCallback
import callbacks.FragmentCallback
import com.obrezo.app.databinding.FragmentSettingsBinding
import com.obrezo.jr.R
import injection.FragmentComponentUtil
import config.BuildType
import consent.ConsentManager
import downloads.DownloadsRepository
import events.LibraryEventsUseCase
import androidx.navigation.fragment.NavHostFragment
import interactors.ObserveRepositoryUseCase
import kotlinx.coroutines.launch
import library.LibraryRepository
import app.ui.settings.SettingsBindingUpdater
import app.ui.settings.SettingsClickListener
import app.ui.settings.SettingsClickListener2
import app.ui.settings.SettingsToggleListener
import app.navigation3.SettingsNavigation
import offline.OfflineModeRepository
import playback.TrackSkippingManager
import push.PushNotificationConfigurator
import repositories.NotificationSettingsRepository
import repositories.PlaybackSettingsRepository
import repositories.UserSettingsRepository
import app.settings.SettingsViewModel
import app.settings.StateChangeHandler
import state.TrackSkippingStateHolder
import app.toolbar.ToolbarUpdater
import composeutil.setComposeContent
import usecases.GetUserSettingsUseCase
import usecases.NotificationSettingUseCase
import usecases.PlaybackSettingUseCase
import usecases.UpdateUserSettingsUseCase
import viewbinding.viewBinding
import viewmodels.PlayerViewModel
import app.main.UIStateManager

/**
 * Settings screen. The layout passed to the Fragment constructor is inflated for it, so there is
 * no onCreateView override and the binding reads from that inflated view.
 */
class SettingsFragment : Fragment(R.layout.fragment_settings) {

    /**
     * Scoped to this fragment and kept across configuration changes, so onAttach reassigns the
     * same fields on the retained instance every time the fragment attaches.
     */
    val viewModel: SettingsViewModel by viewModels()
    val binding by viewBinding(FragmentSettingsBinding::bind)

    var restoreCount = 0
    var isRestored = false

    /**
     * Compose state read by the logout dialog; writing it recomposes SettingsDialogView. It lives
     * on the fragment, not the view model, so a recreated fragment starts with the dialog hidden.
     */
    val showLogoutDialog = mutableStateOf(false)

    /**
     * onAttach runs before onViewCreated and onResume, so every view model field those methods
     * read has to be assigned here first.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val component = FragmentComponentUtil.component(this)
        val appComponent = component.appComponent
        val activityComponent = component.self
        val settingsViewModel = viewModel
        settingsViewModel.sessionManager = appComponent.sessionManager()
        settingsViewModel.userRepository = activityComponent.userRepository()
        // Provider results are cast to concrete types; a provider yielding another type throws
        // ClassCastException while attaching.
        settingsViewModel.toolbarUpdater = appComponent.toolbarUpdaterProvider.get() as ToolbarUpdater
        settingsViewModel.dialogPresenter = activityComponent.dialogPresenter()
        settingsViewModel.uiStateManager = appComponent.uiStateManagerProvider.get() as UIStateManager
        settingsViewModel.analyticsTracker = appComponent.analyticsTracker()
        settingsViewModel.deepLinkHandler = activityComponent.deepLinkHandler()
        settingsViewModel.purchaseHandler = activityComponent.purchaseHandler()
        settingsViewModel.getUserSettingsUseCase = GetUserSettingsUseCase(
            appComponent.userSettingsRepositoryProvider.get() as UserSettingsRepository,
            0,
        )
        settingsViewModel.updateUserSettingsUseCase = UpdateUserSettingsUseCase(
            appComponent.userSettingsRepositoryProvider.get() as UserSettingsRepository,
            0,
        )
        // Video playback, notification observation and offline mode resolve through the activity
        // component's app component, while the rest use appComponent directly.
        val activityAppComponent = activityComponent.appComponent
        settingsViewModel.videoPlaybackSettingUseCase = PlaybackSettingUseCase(
            activityAppComponent.playbackSettingsRepositoryProvider.get() as PlaybackSettingsRepository,
            1,
        )
        settingsViewModel.audioPlaybackSettingUseCase = PlaybackSettingUseCase(
            appComponent.playbackSettingsRepositoryProvider.get() as PlaybackSettingsRepository,
            0,
        )
        settingsViewModel.downloadManager = activityComponent.downloadManager()
        settingsViewModel.observeDownloadsUseCase = ObserveRepositoryUseCase(
            appComponent.downloadsRepositoryProvider.get() as DownloadsRepository,
        )
        settingsViewModel.observeNotificationSettingsUseCase = ObserveRepositoryUseCase(
            activityAppComponent.notificationSettingsRepositoryProvider.get() as NotificationSettingsRepository,
        )
        settingsViewModel.notificationSettingUseCase = NotificationSettingUseCase(
            appComponent.notificationSettingsRepositoryProvider.get() as NotificationSettingsRepository,
            1,
        )
        settingsViewModel.getAppVersionInfoUseCase = AppVersionInfo(
            appComponent.buildInfoProvider.get() as BuildInfo,
            1,
        )
        settingsViewModel.cacheManager = activityComponent.cacheManager()
        settingsViewModel.subscriptionManager = activityComponent.subscriptionManager()
        settingsViewModel.trackSkippingState = TrackSkippingStateHolder(
            appComponent.playbackDownloadsProvider.get() as TrackSkippingManager,
        )
        settingsViewModel.observeOfflineModeUseCase = ObserveRepositoryUseCase(
            activityAppComponent.offlineModeRepositoryProvider.get() as OfflineModeRepository,
        )
        settingsViewModel.libraryEventsUseCase = LibraryEventsUseCase(
            appComponent.libraryRepositoryProvider.get() as LibraryRepository,
            0,
        )
        appComponent.coreEventsProvider.get() as BuildType
        settingsViewModel.pushNotificationConfigurator =
            appComponent.pushNotificationConfiguratorProvider.get() as PushNotificationConfigurator
        appComponent.analyticsLoggerProvider.get() as AnalyticsLogger
        settingsViewModel.consentManager = appComponent.consentManagerProvider.get() as ConsentManager
    }

    /**
     * Runs on every return to this screen, so the player and download data refresh each time, not
     * only on first display.
     */
    override fun onResume() {
        super.onResume()
        requireActivity().setTitle(R.string.settings)
        val entry = viewModel.nowPlayingState().entry
        if (entry != null) {
            // Throws ClassCastException if the now-playing entry carries a view model of another
            // type.
            val playerViewModel = entry.viewModel as PlayerViewModel
            // Launched in the player view model's scope, so pausing this fragment does not cancel
            // the refresh.
            playerViewModel.viewModelScope.launch { playerViewModel.refresh() }
        }
        val settingsViewModel = viewModel
        // Tied to the settings view model's scope, so leaving the screen does not cancel the load;
        // it stops only when that view model is cleared.
        settingsViewModel.viewModelScope.launch { settingsViewModel.loadDownloadData() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val settingsViewModel = viewModel
        val navigation = SettingsNavigation(
            requireActivity(),
            NavHostFragment.findNavController(this),
        )
        settingsViewModel.navigateOnUserContextConfirmed(
            navigation,
            StateChangeHandler(settingsViewModel, 2),
        )
        // The logout dialog is Compose content hosted inside the XML layout, shown and hidden
        // through showLogoutDialog.
        binding.logOutConfirmationDialogComposeView.setComposeContent {
            SettingsDialogView(
                viewModel,
                showLogoutDialog,
                setLogOutDialogState = {
                    showLogoutDialog.value = it
                },
            )
        }

        val settingsBinding = binding
        val account = settingsBinding.accountContainer
        val versionTextView = settingsBinding.versionText
        val supportChatbot = settingsBinding.supportChatbotRelativeLayout
        val pushNotifications = settingsBinding.pushNotificationsContainer

        account.setOnClickListener(SettingsClickListener(this, 0))
        settingsBinding.preferredPreviewContainer.setOnClickListener(SettingsClickListener(this, 2))
        settingsBinding.videoQualityContainer.setOnClickListener(SettingsClickListener(this, 3))
        settingsBinding.audioQualityContainer.setOnClickListener(SettingsClickListener(this, 4))
        settingsBinding.captionsContainer.setOnClickListener(SettingsClickListener(this, 5))
        settingsBinding.languageContainer.setOnClickListener(SettingsClickListener(this, 6))
        settingsBinding.logEventsSwitch.setOnCheckedChangeListener(SettingsToggleListener(this, 1))
        settingsBinding.contentFilterContainer.setOnClickListener(SettingsClickListener(this, 7))
        settingsBinding.contentFilteringInfoButton.setOnClickListener(
            SettingsClickListener2(this, settingsBinding, 2),
        )
        settingsBinding.liveStreamingInfoButton.setOnClickListener(
            SettingsClickListener2(this, settingsBinding, 3),
        )
        settingsBinding.personalizationSwitch.setOnCheckedChangeListener(SettingsToggleListener(this, 0))
        settingsBinding.autoplaySetupContainer.setOnClickListener(SettingsClickListener(this, 8))
        settingsBinding.privacyRightsContainer.setOnClickListener(SettingsClickListener(this, 9))
        settingsBinding.privacyPolicyContainer.setOnClickListener(SettingsClickListener(this, 10))
        settingsBinding.termsOfUseContainer.setOnClickListener(SettingsClickListener(this, 11))
        settingsBinding.helpAndFeedbackContainer.setOnClickListener(SettingsClickListener(this, 12))
        settingsBinding.contactSupportContainer.setOnClickListener(SettingsClickListener(this, 13))
        settingsBinding.whatsNewContainer.setOnClickListener(SettingsClickListener(this, 14))

        // push notifications
        val systemNotificationsSection = settingsBinding.notificationSectionContainer
        // Reading the lateinit property fails fast when the configurator has not been injected.
        viewModel.pushNotificationConfigurator
        // The system notification section and the push notification entry are both shown only on
        // API 26 (O) and above; below that they are GONE.
        val sdkInt = Build.VERSION.SDK_INT
        systemNotificationsSection.visibility =
            if (sdkInt >= Build.VERSION_CODES.O) View.VISIBLE else View.GONE
        viewModel.pushNotificationConfigurator
        pushNotifications.visibility =
            if (sdkInt >= Build.VERSION_CODES.O) View.VISIBLE else View.GONE
        pushNotifications.setOnClickListener(SettingsClickListener(this, 15))

        // The support chatbot entry is always visible, whatever the API level.
        supportChatbot.visibility = View.VISIBLE
        supportChatbot.setOnClickListener(SettingsClickListener(this, 1))

        // Observers use viewLifecycleOwner, so they are removed with the view and registered again
        // on the next onViewCreated without piling up.
        viewModel.profileState.observe(
            viewLifecycleOwner,
            FunctionObserver(SettingsBindingUpdater(settingsBinding, 0), 5),
        )
        viewModel.planState.observe(
            viewLifecycleOwner,
            FunctionObserver(SettingsBindingUpdater(settingsBinding, 1), 5),
        )
        viewModel.settingsState.observe(
            viewLifecycleOwner,
            FunctionObserver(FragmentCallback(this, 16), 5),
        )
        viewModel.languageState.observe(
            viewLifecycleOwner,
            FunctionObserver(SettingsBindingUpdater(settingsBinding, 2), 5),
        )
        viewModel.pushNotificationsState.observe(
            viewLifecycleOwner,
            FunctionObserver(SettingsBindingUpdater(settingsBinding, 3), 5),
        )
        viewModel.downloadsState.observe(
            viewLifecycleOwner,
            FunctionObserver(SettingsBindingUpdater(settingsBinding, 4), 5),
        )
        viewModel.offlineModeState.observe(
            viewLifecycleOwner,
            FunctionObserver(FragmentBindingCallback(19, this, settingsBinding), 5),
        )

        // Version text is set once per view creation rather than observed, so it changes only when
        // the view is recreated.
        val versionInfo = viewModel.getAppVersionInfoUseCase
        versionTextView.text = versionInfo.versionText(true)
        versionTextView.setOnClickListener(SettingsClickListener2(this, settingsBinding, 0))
        settingsBinding.feedbackContainer.setOnClickListener(SettingsClickListener2(this, settingsBinding, 1))
    }
}
