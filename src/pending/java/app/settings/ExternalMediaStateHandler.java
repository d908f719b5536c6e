package app.settings;

import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.MutableLiveData;

import app.log.TaggedLogger;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import kotlin.Unit;

import kotlinx.coroutines.flow.FlowCollector;

import kotlin.coroutines.Continuation;

import playback.ExternalMediaMode;

/**
 * mode picks the flow. 0 shows or hides the settings screen, 1 forwards the sync flag, and any
 * other value maps an ExternalMediaMode to a state.
 */
public final class ExternalMediaStateHandler implements FlowCollector {
    public final SettingsViewModel owner;
    public final int mode;

    public ExternalMediaStateHandler(final SettingsViewModel owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object emit(final Object input, final Continuation continuation) {
        switch (this.mode) {
            case 1: {

                final Boolean b = (Boolean) input;
                this.owner.mutableSyncState.setValue(b);
                return Unit.INSTANCE;
            }

            case 0: {
                // Unboxing means a null input here throws NullPointerException.
                final boolean booleanValue = (Boolean) input;
                final SettingsViewModel viewModel = this.owner;
                final MutableLiveData mutableSettingsState = viewModel.mutableSettingsState;
                if (booleanValue) {
                    final Job saveJob = viewModel.saveJob;

                    // While a save job is still active, neither the state is reset to
                    // SavedStateStore nor a second job started.
                    final boolean saveJobRunning = saveJob != null && saveJob.isActive();

                    if (!saveJobRunning) {
                        mutableSettingsState.setValue(SavedStateStore.INSTANCE);
                        final Job currentSaveJob = viewModel.saveJob;
                        // Rechecked before launching, so this path starts a new saveJob only when
                        // none is active.
                        if (currentSaveJob == null || !currentSaveJob.isActive()) {

                            viewModel.saveJob = BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UpdateObserverCoroutine(viewModel, null, 3));
                        }
                    }
                } else {
                    // Turning off cancels any pending save and clears the reference so the next
                    // true starts fresh, then hides the screen.
                    final Job saveJob = viewModel.saveJob;
                    if (saveJob != null) {
                        saveJob.cancel(null);
                    }
                    viewModel.saveJob = null;
                    mutableSettingsState.setValue(HiddenScreenState.INSTANCE);
                }

                return Unit.INSTANCE;
            }

            default: {

                final ExternalMediaMode externalMediaMode = (ExternalMediaMode) input;
                final SettingsViewModel viewModel = this.owner;
                final MutableLiveData mutableSettingsState = viewModel.mutableSettingsState;
                final Object state;
                // A null mode is logged as a load failure and hides the screen instead of
                // throwing.
                if (externalMediaMode != null) {
                    state = new ModeSelected(externalMediaMode);
                } else {
                    final TaggedLogger taggedLogger = viewModel.logger;
                    taggedLogger.broadcastError("Failed to load ExternalMediaControlMode");
                    state = HiddenScreenState.INSTANCE;
                }
                mutableSettingsState.setValue(state);

                return Unit.INSTANCE;
            }
        }
    }
}
