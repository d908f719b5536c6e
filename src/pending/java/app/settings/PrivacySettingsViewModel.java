package app.settings;

import androidx.lifecycle.MutableLiveData;

import app.input.ProviderHolder;
import app.main.AuthenticatedViewModel;
import app.main.UIConfig;
import app.privacy.PrivacyPreferences;

import com.google.firebase.messaging.r_2;

/**
 * logTag gives the class name, while getScreenSource gives "PrivacySettings". Keep these two
 * separate.
 */
public final class PrivacySettingsViewModel extends AuthenticatedViewModel {
    public ProviderHolder providerHolder;
    public r_2 consentManager;
    public PrivacyPreferences privacyPreferences;
    public final String screenName;
    public final String tagName;
    public final MutableLiveData mutablePrivacyState;
    public final MutableLiveData privacyState;
    public final UIConfig trackingSettings;

    public PrivacySettingsViewModel() {
        this.tagName = "PrivacySettingsViewModel";
        this.screenName = "PrivacySettings";

        // Built once from the same constructor and copy arguments as the other settings view
        // models. getScreenConfig returns this instance every time.
        this.trackingSettings = UIConfig.copy(new UIConfig(true, false, false, true, false, true, true, true), true, false, false, 251);
        // The public and mutable privacy state share one holder.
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
}
