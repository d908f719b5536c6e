/*
 * Builds the account screen from a view-binding layout for MyAccountViewModel. onAttach assigns
 * the view model's services from the injection component. onViewCreated starts the view model with
 * navigation and a callback that loads the account, then observes its LiveData and wires the
 * screen's views. Observers are bound to viewLifecycleOwner, so they stop when the view is
 * destroyed. Most taps go through MyAccountClickHandler, one instance per view, told apart only by
 * the integer it is built with, so changing a number changes what that view does.
 */
package com.obrezo.app.ui.settings

import accountdomain.AccountUseCase
import app.navigation3.MyAccountNavigation
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import viewbinding.viewBinding
import com.obrezo.jr.R
import common.FragmentExtensions
import injection.FragmentComponentUtil
import app.ui.settings.OfflineModeSwitchListener
import app.ui.settings.DevMenuLongClickListener
import app.ui.settings.MyAccountBinder
import myaccount.MyAccountClickHandler
// This version's handler and status updater stand under each other's names.
import app.ui.settings.MyAccountHandler
import app.ui.settings.MyAccountStatusUpdater
import app.nowplaying.OnDisplayNowPlayingInfoUpdateUseCase as ObserveSettingUseCase
import wp.getStateManager
import app.settings.MyAccountViewModel

class MyAccountFragment : Fragment(R.layout.fragment_my_account) {

    val binding by viewBinding(MyAccountBinder)
    val viewModel: MyAccountViewModel by viewModels()
    /**
     * One instance serves both the click and the long click of goPremiumButton.
     */
    private val actions = DevMenuLongClickListener(this)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val component = FragmentComponentUtil.component(this)
        val viewModel = viewModel
        val app = component.appComponent
        viewModel.dispatchers = app.dispatchers()
        viewModel.messageHandler = component.messageHandler()
        viewModel.analyticsTracker = app.analyticsTrackerProvider.get()
        viewModel.networkMonitor = component.networkMonitor()
        viewModel.playerState = app.playerStateProvider.get()
        viewModel.appConfig = app.appConfig()
        viewModel.snackbarManager = component.snackbarManager()
        viewModel.dialogManager = component.dialogManager()
        viewModel.accountUseCase = AccountUseCase(component.appComponent.userRepositoryProvider.get(), 1)
        viewModel.sessionManager = app.sessionManagerProvider.get()
        viewModel.settingsStore = component.createKeepScreenOnUseCase()
        viewModel.observeNotifications =
            ObserveSettingUseCase(app.notificationSettingsProvider.get())
        viewModel.appInfo = component.appInfo()
        // The offline mode switch turns offline mode on and off through this manager.
        viewModel.connectivityModeManager = app.connectivityModeUseCase().connectivityModeManager
        // The user context object must be a UserContextManager; otherwise the cast throws
        // ClassCastException during attach.
        viewModel.premiumPassManager = (app.userContextManagerProvider.get() as app.user.UserContextManager).premiumPassManager
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to container, because the fragment manager adds the returned
        // view itself.
        return inflater.inflate(R.layout.fragment_my_account, container, false)
    }

    override fun onResume() {
        super.onResume()
        requireActivity().setTitle(R.string.nav_my_account)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = viewModel
        val navController = NavHostFragment.findNavController(this)
        val navigation = MyAccountNavigation(requireActivity(), navController)
        // loadAccount is handed over as a callback, so initialize decides when the account is
        // loaded.
        viewModel.initialize(navigation) {
            viewModel.loadAccount()
        }
        // Inside apply, this is the binding, so anything that needs the fragment is passed
        // this@MyAccountFragment.
        binding.apply {
            // The three MyAccountStatusUpdater observers differ only by their integer: 0 for user,
            // 2 for messages and 1 for the state manager.
            viewModel.user.observe(viewLifecycleOwner, MyAccountStatusUpdater(this@MyAccountFragment, 0))
            // The details LiveData's value is written straight into signedInUsername.
            viewModel.myAccountDetails.observe(viewLifecycleOwner) { username ->
                signedInUsername.text = username
            }
            viewModel.messages.observe(viewLifecycleOwner, MyAccountStatusUpdater(this@MyAccountFragment, 2))
            viewModel.subscriptionUpdate.observe(
                viewLifecycleOwner,
                MyAccountHandler(this, this@MyAccountFragment)
            )
            goPremiumButton.setOnClickListener(actions)
            goPremiumButton.setOnLongClickListener(actions)
            // Each text change in devDestinationField goes to a MyAccountHandler built from the
            // fragment and the binding.
            FragmentExtensions.onTextChanged(
                devDestinationField,
                MyAccountHandler(this@MyAccountFragment, this)
            )
            offlineModeSwitch.setOnCheckedChangeListener(
                OfflineModeSwitchListener(this@MyAccountFragment)
            )
            // Indices 0 to 13 run through the sign-in card, the collection section and the
            // navigation items, with one distinct number per view.
            signInCard.itemFreeTrial.setOnClickListener(
                MyAccountClickHandler(this@MyAccountFragment, 0)
            )
            signInCard.itemSignIn.setOnClickListener(
                MyAccountClickHandler(this@MyAccountFragment, 1)
            )
            signInCard.itemFacebookLogIn.setOnClickListener(
                MyAccountClickHandler(this@MyAccountFragment, 2)
            )
            signInCard.itemCreateAccount.setOnClickListener(
                MyAccountClickHandler(this@MyAccountFragment, 3)
            )
            signInCard.itemForgotPassword.setOnClickListener(
                MyAccountClickHandler(this@MyAccountFragment, 4)
            )
            itemClearStation.setOnClickListener(
                MyAccountClickHandler(this@MyAccountFragment, 5)
            )
            signOutButton.setOnClickListener(
                MyAccountClickHandler(this@MyAccountFragment, 6)
            )
            myCollectionSection.navFavoritesPlaylist.setOnClickListener(MyAccountClickHandler(this@MyAccountFragment, 7))
            myCollectionSection.navFollowedChannels.setOnClickListener(MyAccountClickHandler(this@MyAccountFragment, 8))
            myCollectionSection.navFollowedPlaylists.setOnClickListener(MyAccountClickHandler(this@MyAccountFragment, 9))
            myCollectionSection.navBelleTix.setOnClickListener(MyAccountClickHandler(this@MyAccountFragment, 10))
            myCollectionSection.navLikes.setOnClickListener(MyAccountClickHandler(this@MyAccountFragment, 11))
            navSettings.setOnClickListener(MyAccountClickHandler(this@MyAccountFragment, 12))
            navOfflineModeContent.setOnClickListener(MyAccountClickHandler(this@MyAccountFragment, 13))
            // Every child tagged with a string becomes a developer shortcut.
            val destinations = devDestinations.root
            var index = 0
            // index is advanced inside the getChildAt call, so every child from 0 to childCount
            // minus one is visited once; a null child makes the loop throw
            // IndexOutOfBoundsException.
            while (index < destinations.childCount) {
                val child = destinations.getChildAt(index++) ?: throw IndexOutOfBoundsException()
                // Children whose tag is null or not a String get no click listener.
                val tag = child.tag as? String
                if (tag != null) {
                    // The tag is captured per child, and each click builds a new handler and
                    // invokes it with that tag.
                    child.setOnClickListener { MyAccountHandler(this@MyAccountFragment, this).invoke(tag) }
                }
            }
            // If getStateManager returns null, no observer is registered.
            getStateManager(this@MyAccountFragment)?.observe(
                viewLifecycleOwner,
                MyAccountStatusUpdater(this@MyAccountFragment, 1)
            )
        }
    }
}
