package app.settings;

import androidx.lifecycle.MutableLiveData;

import app.main.AuthenticatedViewModel;
import app.main.UIConfig;
import app.usecases.KeepScreenOnUseCase;

import app.main.Configurable;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import playback.ExternalMediaMode;

public final class ExternalMediaPreferencesViewModel extends AuthenticatedViewModel {
    public ExternalMediaModeSetter taggedPair;
    public final MutableLiveData settingsState;
    public final UIConfig screenConfig;
    public final String screenName;
    public KeepScreenOnUseCase preferencesStore;
    /** The stored external media control mode, which the screen shows as it changes. */
    public OnExternalMediaControlPreferencesUpdateUseCase observeExternalMedia;

    public final MutableLiveData settingsStateLive;

    public ExternalMediaPreferencesViewModel() {
        // Both fields point at one holder, so the public field and the mutable field always show
        // the same state.
        this.settingsStateLive = this.settingsState = new MutableLiveData<>();
        this.screenName = "ExternalMediaPreferences";

        // Built once here; every getScreenConfig call returns this same instance.
        this.screenConfig = UIConfig.copy(new UIConfig(true, false, false, true, false, true, true, true), true, false, false, 251);
    }

    /** Opens the screen: once the user context is confirmed, onReady runs. */
    public final void initialize(final Configurable navigation, final Function0<Unit> onReady) {
        navigateWithConfirmation(navigation, userContext -> onReady.invoke());
    }

    /** Shows the stored external media control mode; Hidden until the mode is known. */
    public final void loadUiState() {
        final ExternalMediaMode mode = this.taggedPair.getManager().getLegacyState().getValue();
        this.settingsState.setValue(mode != null ? new ModeSelected(mode) : HiddenScreenState.INSTANCE);
    }

    @Override
    public final String getScreenSource() {
        return this.screenName;
    }

    @Override
    public final UIConfig getScreenConfig() {
        return this.screenConfig;
    }
}
