package app.paywall;

import androidx.lifecycle.m0_2;
import app.ads.AdTracker;
import app.bridge2.ConnectivityModeHolder;
import app.main.UserContextViewModel;
import app.navigation3.PremiumOnlyAnnouncementNavigation;

public final class PaywallViewModel extends UserContextViewModel {
    public PremiumOnlyAnnouncementNavigation navigation;
    public ConnectivityModeHolder connectivityModeHolder;
    public jy.d2_2 chatSession;
    public AdTracker adTracker;
    public boolean firstLaunch = true;
    /**
     * Starts holding LogBufferWriter.INSTANCE, so observers see a value before any update.
     */
    public final m0_2 stateLiveData = new m0_2(LogBufferWriter.INSTANCE);
    /**
     * Same object as stateLiveData, exposed under a second name.
     */
    public final m0_2 state = stateLiveData;
}
