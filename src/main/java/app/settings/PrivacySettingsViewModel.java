/*
 * Backs the privacy settings screen. Once the base class confirms a user context, it publishes
 * whether the manage-your-data link shows, then hands control to the caller's callback. Clicks on
 * the terms and privacy links open pages through the navigation controller, and a click on manage
 * data opens a privacy dialog for the signed-in context. The accessor pairs expose base view model
 * members under screen-specific names. privacyState is the read side of the same live data object
 * that the view model writes.
 */
package app.settings;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.navigation.NavController;

import app.analytics.LoginAnalytics;
import app.main.AuthenticatedViewModel;
import app.main.UIConfig;
import app.main.UIStateManager;
import app.navigation3.WebLinks;
import app.network.WebServiceClient;
import app.player.OnboardingConstants;
import app.playback.PlayAndGoToDetailMixin;
import app.playrequest.OnPlayRequestUseCase;
import app.privacy.PrivacySettingsCallbacks;
import app.ui.controller.ControllerBase;
import app.user.UserContext;
import app.user.UserContextBase;
import app.user.UserContextManager;
import app.user.usecase.OnUserContextUpdateUseCase;
import app.consent.DataPreferencesManager;
import consent.AdsConsentUpdateRequester;
import consent.ConsentStatusReader;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import usecases.InitializePersonalizedAdsSetupUseCase;

public final class PrivacySettingsViewModel extends AuthenticatedViewModel {
    public ConsentStatusReader consentStatusReader;
    public InitializePersonalizedAdsSetupUseCase initializePersonalizedAdsSetup;
    public DataPreferencesManager privacyPreferences;
    public Object snackbarPresenter;
    public AdsConsentUpdateRequester consentFormPresenter;
    public final String screenName;
    public final String tagName;
    public final MutableLiveData mutablePrivacyState;
    public final MutableLiveData privacyState;
    public final UIConfig trackingSettings;

    public PrivacySettingsViewModel() {
        this.tagName = "PrivacySettingsViewModel";
        this.screenName = "PrivacySettings";

        // The screen config is a copy of a fixed base config with overrides, built the same way as
        // on the external media and quality selector screens.
        this.trackingSettings = UIConfig.copy(new UIConfig(true, false, false, true, false, true, true, true), true, false, false, 251);
        // Both fields point at one live data object, so a write through mutablePrivacyState
        // reaches observers of privacyState.
        this.privacyState = this.mutablePrivacyState = new MutableLiveData<>();
    }

    @Override
    public final String getLogTag() {
        return this.tagName;
    }

    @Override
    public final String getScreenSource() {
        return this.screenName;
    }

    @Override
    public final UIConfig getScreenConfig() {
        return this.trackingSettings;
    }

    // The base view model's members, under the names the screen's fragment sets them by.
    public final LoginAnalytics getAnalytics() { return getSubscriptionHelper(); }
    public final void setAnalytics(LoginAnalytics value) { setSubscriptionHelper(value); }
    public final UIStateManager getRemoteConfig() { return getCacheManager(); }
    public final void setRemoteConfig(UIStateManager value) { setCacheManager(value); }
    public final OnUserContextUpdateUseCase getScreenTracker() { return getUserStateManager(); }
    public final void setScreenTracker(OnUserContextUpdateUseCase value) { setUserStateManager(value); }
    public final PlayAndGoToDetailMixin getDialogPresenter() { return getFavoritesRepository(); }
    public final void setDialogPresenter(PlayAndGoToDetailMixin value) { setFavoritesRepository(value); }
    public final OnPlayRequestUseCase getPermissionRequester() { return getPlayerController(); }
    public final void setPermissionRequester(OnPlayRequestUseCase value) { setPlayerController(value); }
    public final Object getUserContextManager() { return getAuthRepository().getUserContextManager(); }
    /**
     * The value must be a UserContextManager, or the cast throws ClassCastException. It is wrapped
     * in a new WebServiceClient that replaces the auth repository.
     */
    public final void setUserContextManager(Object value) { setAuthRepository(new WebServiceClient((UserContextManager) value)); }

    /** Whether the manage-your-data link shows: only a member has data preferences to manage. */
    public final LiveData<Boolean> getShowManageYourData() {
        // Returns the shared live data, which holds no value until start's confirmation callback
        // sets it.
        return this.privacyState;
    }

    public final void start(PrivacySettingsCallbacks navigation, Function1<UserContext, Unit> onUserContextConfirmed) {
        // The flag is set before the caller's callback runs, so the link's state is already
        // published when onUserContextConfirmed sees the context. The flag is true only when
        // getUserContextBase returns a context.
        navigationOnUserContext((app.main.Configurable) navigation, userContext -> {
            this.mutablePrivacyState.setValue(getUserContextBase() != null);
            // The caller's Unit result becomes this lambda's result for the base class.
            return onUserContextConfirmed.invoke(userContext);
        });
    }

    public final void onTermsOfServiceClicked() {
        // Both policy URLs come from OnboardingConstants and are turned into strings for openPage.
        openPage(OnboardingConstants.INSTANCE.getTermsOfServiceUrl().toString());
    }

    public final void onPrivacyPolicyClicked() {
        openPage(OnboardingConstants.INSTANCE.getTermsOfPrivacyUrl().toString());
    }

    /** Opens the data preferences dialog, where the member's choices are changed. */
    public final void onManageYourDataClicked() {
        UserContextBase authContext = getUserContextBase();
        // With no context base the click does nothing, which matches the link being hidden in that
        // case.
        if (authContext != null) {
            ((PrivacySettingsCallbacks) getNavigation()).showPrivacyDialog(authContext);
        }
    }

    private void openPage(String url) {
        // Navigation must be a ControllerBase whose delegate is a NavController, or the casts
        // throw. The final true is passed through to WebLinks.open.
        WebLinks.Companion.open((NavController) ((ControllerBase) getNavigation()).delegate, url, true);
    }
}
