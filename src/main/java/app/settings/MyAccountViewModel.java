package app.settings;

import androidx.lifecycle.m0_2;

import app.channels.DelegatingHandler;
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
    public final m0_2 mutableOverviewState;
    public final m0_2 overviewState;
    public final m0_2 mutableAccountState;
    public final m0_2 accountState;
    public final m0_2 mutableBillingState;
    public final m0_2 billingState;
    public final m0_2 mutableSupportState;
    public final m0_2 supportState;
    public DelegatingHandler handler;
    public final String defaultTab;

    public MyAccountViewModel() {
        this.tagName = "MyAccountViewModel";
        this.defaultTab = "Overview";
        // The same aliasing applies to the account, billing and support pairs below.
        this.overviewState = this.mutableOverviewState = new m0_2<>();

        this.accountState = this.mutableAccountState = new m0_2<>();

        this.billingState = this.mutableBillingState = new m0_2<>();
        this.supportState = this.mutableSupportState = new m0_2<>();
    }

    @Override
    public final String logTag() {
        return this.tagName;
    }

    @Override
    public final String getScreenSource() {
        // Always reports "Overview" as the screen source, whichever tab is showing.
        return this.defaultTab;
    }
}
