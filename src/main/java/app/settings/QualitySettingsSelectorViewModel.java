package app.settings;

import androidx.lifecycle.MutableLiveData;

import app.main.AuthenticatedViewModel;
import app.main.UIConfig;
import app.quality.QualityPreference;
import app.quality.QualityRepository;

/**
 * selectedQuality, secondaryQuality and selectedKey start as null. Nothing in this class assigns
 * them.
 */
public final class QualitySettingsSelectorViewModel extends AuthenticatedViewModel {
    public QualityPreference selectedQuality;
    public QualityRepository qualityRepository;
    public final MutableLiveData mutableQualityState;
    public final MutableLiveData qualityState;

    public QualityPreference secondaryQuality;
    public String selectedKey;
    /** The network type the screen was opened for: "cellular" or "wifi". */
    public String networkType;
    public final String screenName;
    public final String tagName;
    public final UIConfig trackingSettings;

    public QualitySettingsSelectorViewModel() {
        this.tagName = "QualitySettingsSelectorViewModel";
        this.qualityState = this.mutableQualityState = new MutableLiveData<>();
        // getScreenSource reports this string, which differs from the class name used as log tag.
        this.screenName = "Open_Account_Screen";

        // Built once from the same arguments as the other settings screens and returned unchanged.
        this.trackingSettings = UIConfig.copy(new UIConfig(true, false, false, true, false, true, true, true), true, false, false, 251);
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
