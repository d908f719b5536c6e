/*
 * Paywall view model holding navigation, connectivity, job and ad-tracker references and a
 * LiveData state.
 */
package app.paywall;

import androidx.lifecycle.MutableLiveData;
import app.ads.AdTracker;
import app.bridge2.ConnectivityModeHolder;
import app.main.UserContextViewModel;
import app.navigation3.PremiumOnlyAnnouncementNavigation;

public final class PaywallViewModel extends UserContextViewModel {
    public PremiumOnlyAnnouncementNavigation navigation;
    public ConnectivityModeHolder connectivityModeHolder;
    public kotlinx.coroutines.Job chatSession;
    public AdTracker adTracker;
    /**
     * True on every new instance.
     */
    public boolean firstLaunch = true;
    public final MutableLiveData stateLiveData = new MutableLiveData(LogBufferWriter.INSTANCE);
    /**
     * Aliases stateLiveData: both fields are the same MutableLiveData, which starts with
     * LogBufferWriter.INSTANCE.
     */
    public final MutableLiveData state = stateLiveData;
}
