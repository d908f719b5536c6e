/*
 * Builds the settings screen: it injects the view model's collaborators, wires every row and
 * switch of a view-binding layout to small listener objects, and renders the view model's LiveData
 * states back into that binding. Dependencies are assigned in onAttach, before any view exists, so
 * the view model is complete by the time onViewCreated reads it. In onViewCreated the listeners
 * and observers are registered against the view lifecycle, and a Compose view hosts the logout
 * dialog. onResume sets the title and reloads the now-playing info setting on every return.
 */
package com.obrezo.app.ui.settings

import app.callbacks.FunctionObserver
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import appversion.AppVersionInfo
import app.player.AndroidBuildInfo as BuildInfo
import callbacks.FragmentBindingCallback
import callbacks.FragmentCallback
import app.ui.binding.SettingsBinding as FragmentSettingsBinding
import com.obrezo.jr.R
import injection.FragmentComponentUtil
import config.BuildType
import app.channels.TargetHolder
import app.channels.TrackSkipperHolder
import app.nowplaying.OnDisplayNowPlayingInfoUpdateUseCase
import androidx.navigation.fragment.NavHostFragment
import app.network.quality.DisplayNowPlayingInfoNotifier as NotificationSettingsRepository
import kotlinx.coroutines.launch
import app.settings.OnExternalMediaControlPreferencesUpdateUseCase
import app.ui.settings.SettingsBindingUpdater
import app.ui.settings.SettingsClickListener
import app.ui.settings.SettingsClickListener2
import app.ui.settings.SettingsToggleListener
import app.navigation3.SettingsNavigation
import app.offline.cleanup.OfflineContentManager
import playback.TrackSkippingManager
import playback.ExternalMediaPreferencesManager
import app.push.PushPermissionConfigurator as PushNotificationConfigurator
import app.settings.SettingsStateLoader
import app.coroutines.AppSettingsRepository as UserSettingsRepository
import app.network.quality.KeepScreenOnNotifier as PlaybackSettingsRepository
import app.usecases.KeepScreenOnUseCase
import app.settings.SettingsViewModel
import app.settings.StateChangeHandler
import app.toolbar.ToolbarUpdater
import composeutil.setComposeContent
import viewbinding.viewBinding
import app.main.UIStateManager

/**
 * Listeners receive this fragment and an integer, so the fragment's public members form their
 * shared surface.
 */
class SettingsFragment : Fragment(R.layout.fragment_settings) {

    val viewModel: SettingsViewModel by viewModels()
    val binding by viewBinding(FragmentSettingsBinding::bind)

    var restoreCount = 0
    var isRestored = false

    /**
     * Compose state for the logout dialog, read by SettingsDialogView and written through its
     * callback; as a plain field it starts at false whenever the fragment instance is recreated.
     */
    val showLogoutDialog = mutableStateOf(false)

    /**
     * The view model from viewModels() outlives this fragment instance, so these assignments run
     * again on each attach and replace any references left by an earlier instance.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val component = FragmentComponentUtil.component(this)
        val appComponent = component.appComponent
        val activityComponent = component.self
        val settingsViewModel = viewModel
        settingsViewModel.authRepository = appComponent.createAuthRepository()
        settingsViewModel.userStateManager = activityComponent.createUserStateManager()
        settingsViewModel.toolbarUpdater = appComponent.toolbarUpdaterProvider.get() as ToolbarUpdater
        settingsViewModel.subscriptionHelper = activityComponent.createSubscriptionHelper()
        settingsViewModel.uiStateManager = appComponent.uiStateManagerProvider.get() as UIStateManager
        settingsViewModel.analyticsTracker = appComponent.analyticsTracker()
        settingsViewModel.favoritesRepository = activityComponent.createFavoritesRepository()
        settingsViewModel.playerController = activityComponent.createPlayerController()
        // The getter and setter use cases each wrap a repository fetched separately from the same
        // provider; whether they share one instance depends on that provider.
        settingsViewModel.shouldGoToDetailOnTuneInUseCase = TargetHolder(
            appComponent.userSettingsRepositoryProvider.get() as UserSettingsRepository,
        )
        settingsViewModel.setGoToDetailOnTuneInUseCase = TargetHolder(
            appComponent.userSettingsRepositoryProvider.get() as UserSettingsRepository,
        )
        val activityAppComponent = activityComponent.appComponent
        // The read side resolves its repository through the activity component's app component,
        // while the write side on the next statement uses the fragment component's app component.
        settingsViewModel.shouldKeepScreenOnUseCase = KeepScreenOnUseCase(
            activityAppComponent.playbackSettingsRepositoryProvider.get() as PlaybackSettingsRepository,
        )
        settingsViewModel.setKeepScreenOnUseCase = KeepScreenOnUseCase(
            appComponent.playbackSettingsRepositoryProvider.get() as PlaybackSettingsRepository,
        )
        settingsViewModel.downloadManager = activityComponent.downloadManager()
        settingsViewModel.syncService =
            appComponent.offlineContentManagerProvider.get() as OfflineContentManager
        settingsViewModel.shouldDisplayNowPlayingInfoUseCase = OnDisplayNowPlayingInfoUpdateUseCase(
            activityAppComponent.notificationSettingsRepositoryProvider.get() as NotificationSettingsRepository,
        )
        settingsViewModel.setDisplayNowPlayingInfoUseCase = OnDisplayNowPlayingInfoUpdateUseCase(
            appComponent.notificationSettingsRepositoryProvider.get() as NotificationSettingsRepository,
        )
        // This use case is read again in onViewCreated to fill the version label.
        settingsViewModel.getAppVersionInfoUseCase = AppVersionInfo(
            appComponent.buildInfoProvider.get() as BuildInfo,
            1,
        )
        settingsViewModel.audioQualityRepository = activityComponent.qualityRepository()
        settingsViewModel.notificationSettings = activityComponent.createUserContextManager()
        settingsViewModel.playbackSession = TrackSkipperHolder(
            appComponent.playbackDownloadsProvider.get() as TrackSkippingManager,
        )
        settingsViewModel.mediaCache = activityAppComponent.connectivityModeUseCase()
        settingsViewModel.onExternalMediaControlPreferencesUpdateUseCase = OnExternalMediaControlPreferencesUpdateUseCase(
            appComponent.mediaDownloadsProvider.get() as ExternalMediaPreferencesManager,
        )
        appComponent.coreEventsProvider.get() as BuildType
        settingsViewModel.pushNotificationConfigurator =
            appComponent.pushNotificationConfiguratorProvider.get() as PushNotificationConfigurator
        settingsViewModel.logOutUseCase = appComponent.authenticationService()
    }

    /**
     * Runs on every return to this screen, so the now-playing info setting reloads each time, not
     * only on first display.
     */
    override fun onResume() {
        super.onResume()
        requireActivity().setTitle(R.string.settings)
        val settingsViewModel = viewModel
        // The load runs in viewModelScope, so it keeps going if the fragment pauses and stops only
        // when the view model is cleared.
        settingsViewModel.viewModelScope.launch { SettingsStateLoader(settingsViewModel).loadDisplayNowPlayingInfo() }
    }

    /**
     * Order matters: the navigation hook is registered first, then the Compose content, the click
     * wiring, visibility and the observers, and finally the version label.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val settingsViewModel = viewModel
        // Navigation is built from this fragment's NavController and is passed to the view model
        // once per view creation.
        val navigation = SettingsNavigation(
            requireActivity(),
            NavHostFragment.findNavController(this),
        )
        settingsViewModel.navigateOnUserContextConfirmed(
            navigation,
            StateChangeHandler(settingsViewModel, 2),
        )
        // The dialog view both reads showLogoutDialog and writes it through the lambda, so its
        // open state lives in this fragment and not in the view model.
        binding.composeView.setComposeContent {
            SettingsDialogView(
                viewModel,
                showLogoutDialog,
                setLogOutDialogState = {
                    showLogoutDialog.value = it
                },
            )
        }

        val settingsBinding = binding
        val account = settingsBinding.signupButton
        val versionTextView = settingsBinding.versionTextView
        val supportChatbot = settingsBinding.supportChatbotRelativeLayout
        val pushNotifications = settingsBinding.pushNotificationsContainer

        // SettingsClickListener receives this fragment and a different integer for each row;
        // across this method the integers 0 through 15 each appear exactly once, with 15 and 1
        // wired further down.
        account.setOnClickListener(SettingsClickListener(this, 0))
        settingsBinding.loginButton.setOnClickListener(SettingsClickListener(this, 2))
        settingsBinding.manageSubscriptionButton.setOnClickListener(SettingsClickListener(this, 3))
        settingsBinding.cellQualityRelativeLayout.setOnClickListener(SettingsClickListener(this, 4))
        settingsBinding.wifiQualityRelativeLayout.setOnClickListener(SettingsClickListener(this, 5))
        settingsBinding.mediaControlTypeContainer.setOnClickListener(SettingsClickListener(this, 6))
        // A checked-change listener also fires when code calls setChecked, so state updates that
        // set this switch reach the listener too.
        settingsBinding.displayNowPlayingInfoSwitch.setOnCheckedChangeListener(SettingsToggleListener(this, 1))
        settingsBinding.contactSupportRelativeLayout.setOnClickListener(SettingsClickListener(this, 7))
        // The switch and its surrounding row both get SettingsClickListener2 with the binding; a
        // click listener fires only on taps, not when the checked state is set in code.
        settingsBinding.goToDetailOnTuneInSwitch.setOnClickListener(
            SettingsClickListener2(this, settingsBinding, 2),
        )
        settingsBinding.goToDetailOnTuneInView.setOnClickListener(
            SettingsClickListener2(this, settingsBinding, 3),
        )
        settingsBinding.autoLockScreenSwitch.setOnCheckedChangeListener(SettingsToggleListener(this, 0))
        settingsBinding.aboutVerticalRelativeLayout.setOnClickListener(SettingsClickListener(this, 8))
        settingsBinding.termOfServiceRelativeLayout.setOnClickListener(SettingsClickListener(this, 9))
        settingsBinding.privacyPolicyRelativeLayout.setOnClickListener(SettingsClickListener(this, 10))
        settingsBinding.settingsAndPrivacyContainer.setOnClickListener(SettingsClickListener(this, 11))
        settingsBinding.offlineSettingsContainer.setOnClickListener(SettingsClickListener(this, 12))
        settingsBinding.exitAppRelativeLayout.setOnClickListener(SettingsClickListener(this, 13))
        settingsBinding.logOutContainer.setOnClickListener(SettingsClickListener(this, 14))

        // push notifications
        val systemNotificationsSection = settingsBinding.notificationSectionContainer
        // Reading the lateinit property fails fast when the configurator has not been injected.
        viewModel.pushNotificationConfigurator
        val sdkInt = Build.VERSION.SDK_INT
        // Both notification sections depend on the same check: on API 26 (O) and later they are
        // shown, below that they are GONE. For example, SDK_INT 25 hides both sections, while
        // SDK_INT 26 shows both.
        systemNotificationsSection.visibility =
            if (sdkInt >= Build.VERSION_CODES.O) View.VISIBLE else View.GONE
        viewModel.pushNotificationConfigurator
        pushNotifications.visibility =
            if (sdkInt >= Build.VERSION_CODES.O) View.VISIBLE else View.GONE
        pushNotifications.setOnClickListener(SettingsClickListener(this, 15))

        // The chatbot row is always made visible, whatever the layout declares.
        supportChatbot.visibility = View.VISIBLE
        supportChatbot.setOnClickListener(SettingsClickListener(this, 1))

        // Every observer is bound to viewLifecycleOwner, so it detaches when the view is destroyed
        // and a recreated view does not stack duplicates. Each state goes to a binding updater or
        // fragment callback built with its own integer.
        viewModel.overviewState.observe(
            viewLifecycleOwner,
            FunctionObserver(SettingsBindingUpdater(settingsBinding, 0), 5),
        )
        viewModel.accountState.observe(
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
        viewModel.notificationState.observe(
            viewLifecycleOwner,
            FunctionObserver(SettingsBindingUpdater(settingsBinding, 3), 5),
        )
        viewModel.downloadState.observe(
            viewLifecycleOwner,
            FunctionObserver(SettingsBindingUpdater(settingsBinding, 4), 5),
        )
        // Sync state goes through a callback that holds both the fragment and the binding, unlike
        // the updaters above, which hold only the binding.
        viewModel.syncState.observe(
            viewLifecycleOwner,
            FunctionObserver(FragmentBindingCallback(19, this, settingsBinding), 5),
        )

        val versionInfo = viewModel.getAppVersionInfoUseCase
        // The version text is set once per view creation, not from an observed state, so it does
        // not change while the view is shown.
        versionTextView.text = versionInfo.versionText(true)
        // The version label and the easter-egg row both use SettingsClickListener2 with the
        // binding, so their handlers can change views directly.
        versionTextView.setOnClickListener(SettingsClickListener2(this, settingsBinding, 0))
        settingsBinding.easterEggLayout.setOnClickListener(SettingsClickListener2(this, settingsBinding, 1))
    }
}
