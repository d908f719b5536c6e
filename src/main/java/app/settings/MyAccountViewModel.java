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
