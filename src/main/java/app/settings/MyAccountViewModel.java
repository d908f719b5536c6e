package app.settings;

import androidx.lifecycle.MutableLiveData;

import app.channels.TargetHolder;
import app.main.AuthenticatedViewModel;
import app.media.MediaRepository;
import app.subscription.SubscriptionRepository;
import app.usecases.KeepScreenOnUseCase;

import analytics2.SessionDelegate;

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

    public MyAccountViewModel() {
        this.tagName = "MyAccountViewModel";
        this.defaultTab = "Overview";
        // The same aliasing applies to the account, billing and support pairs below.
        this.overviewState = this.mutableOverviewState = new MutableLiveData<>();

        this.accountState = this.mutableAccountState = new MutableLiveData<>();

        this.billingState = this.mutableBillingState = new MutableLiveData<>();
        this.supportState = this.mutableSupportState = new MutableLiveData<>();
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
