package app.settings;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import app.navigation3.QualitySettingsSelectorNavigation;
import app.network.quality.QualitySetting;
import app.toolbar.ToolbarViewUpdateInfo;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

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
    /** The screen's list: the network type's qualities with the selected one (a QualitySettingsInfo). */
    public final MutableLiveData items;

    public QualityPreference secondaryQuality;
    public String selectedKey;
    /** The network type the screen was opened for: "cellular" or "wifi". */
    public String networkType;
    public final String screenName;
    public final String tagName;
    public final UIConfig trackingSettings;

    public QualitySettingsSelectorViewModel() {
        this.tagName = "QualitySettingsSelectorViewModel";
        this.items = this.qualityState = this.mutableQualityState = new MutableLiveData<>();
        // getScreenSource reports this string, which differs from the class name used as log tag.
        this.screenName = "Open_Account_Screen";

        // Built once from the same arguments as the other settings screens and returned unchanged.
        this.trackingSettings = UIConfig.copy(new UIConfig(true, false, false, true, false, true, true, true), true, false, false, 251);
    }

    /**
     * Opens the screen for networkType: once the user context is confirmed, the toolbar shows the
     * network spinner and the qualities load.
     */
    public final void start(final QualitySettingsSelectorNavigation navigation, final String networkType,
                            final ToolbarViewUpdateInfo toolbarViewUpdateInfo) {
        this.networkType = networkType;
        navigateWithConfirmation(navigation, userContext -> {
            getToolbarUpdater().updateToolbarView(toolbarViewUpdateInfo);
            BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (scope, continuation) -> SettingsQualityLoaderKt.loadQualitySettings(this, continuation));
            return Unit.INSTANCE;
        });
    }

    /** Stores the picked quality for the screen's network type, then goes back. */
    public final void onItemClicked(final QualitySetting item) {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> new ActionCoroutine(this, item, 1).invoke(continuation));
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
