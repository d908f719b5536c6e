package app.settings;

import androidx.lifecycle.MutableLiveData;

import app.channels.TargetHolder;
import app.main.AuthenticatedViewModel;
import app.media.MediaRepository;
import app.subscription.SubscriptionRepository;
import app.usecases.KeepScreenOnUseCase;

import analytics2.SessionDelegate;

import app.account.AccountInfoKt;
import app.playlists.FavoritesPlaylistManager;
import app.user.UserContext;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import androidx.lifecycle.ViewModelKt;
import accountdomain.AccountUseCase;
import app.analytics.LoginAnalytics;
import app.connectivity2.AppConnectivityModeManager;
import app.main.UIStateManager;
import app.network.WebServiceClient;
import app.nowplaying.OnDisplayNowPlayingInfoUpdateUseCase;
import app.playback.PlayAndGoToDetailMixin;
import app.playlists.PlaylistsManager;
import app.playrequest.OnPlayRequestUseCase;
import app.session.OnUserConnectivityModeUpdateUseCase;
import app.toolbar.ToolbarUpdater;
import app.user.RegisteredContext;
import app.user.usecase.OnUserContextUpdateUseCase;
import appversion.AppVersionInfo;
import androidx.navigation.NavController;
import app.tracking.EventTracker;
import app.tracking.RegistrationEvent;
import app.ui.controller.ControllerBase;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import playback.ExternalMediaPreferencesManager;

/**
 * Every public state field aliases its mutable twin, so writes through the mutable name are seen
 * through the public one.
 */
public final class MyAccountViewModel extends AuthenticatedViewModel {
    public SessionDelegate userSession;
    public KeepScreenOnUseCase settingsStore;
    public MediaRepository mediaRepository;
    public SubscriptionRepository subscriptionRepository;
    public final String tagName;
    public final MutableLiveData mutableOverviewState;
    public final MutableLiveData overviewState;
    public final MutableLiveData mutableAccountState;
    public final MutableLiveData accountState;
    public final MutableLiveData mutableBillingState;
    public final MutableLiveData billingState;
    public final MutableLiveData mutableSupportState;
    public final MutableLiveData supportState;
    public TargetHolder handler;
    public final String defaultTab;
    /** The stored external media control mode, which the account screen follows. */
    public ExternalMediaPreferencesManager externalMediaPreferences;
    // The account screen's members: the use cases and sources its fragment hands over.
    public AccountUseCase accountUseCase;
    public PlaylistsManager sessionManager;
    public OnDisplayNowPlayingInfoUpdateUseCase observeNotifications;
    public AppVersionInfo appInfo;
    public AppConnectivityModeManager connectivityModeManager;
    /** The member's status (Premium, PremiumPassActive or NonPremium) that the screen's header shows. */
    public final MutableLiveData<ExternalMediaSource> user = new MutableLiveData<>();
    /** The signed-in member's e-mail; null while no one is signed in. */
    public final MutableLiveData<String> myAccountDetails = new MutableLiveData<>();

    public MyAccountViewModel() {
        this.tagName = "MyAccountViewModel";
        this.defaultTab = "Overview";
        // The same aliasing applies to the account, billing and support pairs below.
        this.overviewState = this.mutableOverviewState = new MutableLiveData<>();

        this.accountState = this.mutableAccountState = new MutableLiveData<>();

        this.billingState = this.mutableBillingState = new MutableLiveData<>();
        this.supportState = this.mutableSupportState = new MutableLiveData<>();
    }

    /** The user context updates, which carry the member's premium access. */
    public final Flow onPremiumAccessUpdateUseCase() {
        return getOnUserContextUpdateUseCase().getState().getUserContextFlow();
    }

    /** The favorites playlist as it changes; handler holds the favorites playlist manager. */
    public final Flow onFavoritesPlaylistUpdateUseCase() {
        return ((FavoritesPlaylistManager) this.handler.getTarget()).getFlow();
    }

    /**
     * Rebuilds the overview from the current user context: its e-mail, premium access and whether
     * it is a guest.
     */
    public final void loadUiState() {
        final UserContext userContext = findUserContext();
        if (userContext == null) {
            return;
        }
        this.mutableOverviewState.setValue(new PersonalInfo(
                AccountInfoKt.accountInfo(userContext).getEmail(),
                AccountInfoKt.isPremiumMember(userContext),
                userContext instanceof app.user.ExpiredContext));
        // Only a registered member has a name to show; a guest or a signed-out listener is unregistered (a guest's
        // account names its session key).
        final String email = userContext instanceof RegisteredContext ? AccountInfoKt.accountInfo(userContext).getEmail() : null;
        final String name = email != null ? email : "";
        this.user.setValue(AccountInfoKt.isPremiumMember(userContext)
                ? new Premium(name)
                : new NonPremium(name, !(userContext instanceof RegisteredContext), null));
        this.myAccountDetails.setValue(email);
    }

    // The account screen's fragment sets the base's members under these names.
    public final WebServiceClient getDispatchers() { return getAuthRepository(); }
    public final void setDispatchers(WebServiceClient value) { setAuthRepository(value); }
    public final OnUserContextUpdateUseCase getMessageHandler() { return getUserStateManager(); }
    public final void setMessageHandler(OnUserContextUpdateUseCase value) { setUserStateManager(value); }
    public final LoginAnalytics getAnalyticsTracker() { return getSubscriptionHelper(); }
    public final void setAnalyticsTracker(LoginAnalytics value) { setSubscriptionHelper(value); }
    public final OnUserConnectivityModeUpdateUseCase getNetworkMonitor() { return getSearchBarProvider(); }
    public final void setNetworkMonitor(OnUserConnectivityModeUpdateUseCase value) { setSearchBarProvider(value); }
    public final ToolbarUpdater getPlayerState() { return getChipProvider(); }
    public final void setPlayerState(ToolbarUpdater value) { setChipProvider(value); }
    public final UIStateManager getAppConfig() { return getCacheManager(); }
    public final void setAppConfig(UIStateManager value) { setCacheManager(value); }
    public final PlayAndGoToDetailMixin getSnackbarManager() { return getFavoritesRepository(); }
    public final void setSnackbarManager(PlayAndGoToDetailMixin value) { setFavoritesRepository(value); }
    public final OnPlayRequestUseCase getDialogManager() { return getPlayerController(); }
    public final void setDialogManager(OnPlayRequestUseCase value) { setPlayerController(value); }

    /** Whether offline mode can be turned on: the screen shows its offline mode row while it can. */
    public final MutableLiveData getMessages() {
        return this.billingState;
    }

    /** Whether offline mode is on: the switch follows it, and online-only entries are dimmed. */
    public final MutableLiveData getSubscriptionUpdate() {
        return this.supportState;
    }

    /** Shows the screen once there is a user context, then runs onReady with it. */
    public final void initialize(final app.main.Configurable navigation, final Function1<UserContext, Unit> onReady) {
        navigateWithConfirmation(navigation, onReady);
    }

    /**
     * Shows the member's account, and again on each change of the user context (sign-in, sign-out,
     * premium access); the offline mode states follow the connectivity mode.
     */
    public final void loadAccount() {
        loadUiState();
        final CoroutineScope scope = ViewModelKt.getViewModelScope(this);
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, continuation) ->
                getUserStateManager().getState().getPremiumFlow().collect(new MyAccountEventHandler(this, 0), continuation));
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, continuation) ->
                getSearchBarProvider().getState().collect(new MyAccountEventHandler(this, 2), continuation));
    }

    /** Turns offline mode on or off; the manager keeps it off while offline mode is unavailable. */
    public final Object toggleOfflineMode(final boolean enabled, final Continuation<? super Unit> continuation) {
        return this.connectivityModeManager.setOfflineModeEnabled(enabled, continuation);
    }

    /**
     * Signs the member out; the user context then becomes the signed-out one, and the tour opens, as the settings'
     * log-out opens it.
     */
    public final void signOut() {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> getUserStateManager().getState().logOut(continuation)).invokeOnCompletion(cause -> {
            if (cause == null) EventTracker.track((NavController) ((ControllerBase) getNavigation()).delegate, RegistrationEvent.ToTour);
            return Unit.INSTANCE;
        });
    }

    @Override
    public final String getLogTag() {
        return this.tagName;
    }

    @Override
    public final String getScreenSource() {
        // Always reports "Overview" as the screen source, whichever tab is showing.
        return this.defaultTab;
    }
}
