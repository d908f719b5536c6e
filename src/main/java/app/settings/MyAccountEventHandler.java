/*
 * Collects flow values for a MyAccountViewModel and turns them into its live data, with mode
 * choosing how each value is read. Mode 0 reloads the account overview when the pass state
 * changes. Mode 1 records whether a playlist exists. Any other mode, such as the 2 that
 * loadAccount uses, maps a connectivity mode onto the offline-available and offline-on flags. Each
 * branch returns Unit, so the collector goes on to the next value.
 */
package app.settings;

import androidx.lifecycle.MutableLiveData;

import app.billing.PassState;
import app.connectivity2.ConnectivityMode;
import app.connectivity2.NoInternetMode;
import app.connectivity2.OfflineMode;
import app.connectivity2.OnlineMode;
import app.playlists.Playlist;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;

import kotlinx.coroutines.flow.FlowCollector;

import kotlin.coroutines.Continuation;

public final class MyAccountEventHandler implements FlowCollector {
    public final int mode;
    public final MyAccountViewModel viewModel;

    public MyAccountEventHandler(final MyAccountViewModel viewModel, final int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
    }

    @Override
    public final Object emit(final Object input, final Continuation continuation) {
        switch (this.mode) {
            default: {

                final ConnectivityMode connectivityMode = (ConnectivityMode) input;
                final MyAccountViewModel viewModel = this.viewModel;
                final MutableLiveData billingLiveData = viewModel.mutableBillingState;
                final Boolean offlineAvailable;
                // NoInternet and Online modes carry their own offline-available flag, while
                // Offline mode sets true because offline mode is already in use.
                if (connectivityMode instanceof NoInternetMode) {
                    offlineAvailable = ((NoInternetMode) connectivityMode).offlineModeAvailable;
                } else if (connectivityMode instanceof OnlineMode) {
                    offlineAvailable = ((OnlineMode) connectivityMode).offlineModeAvailable;
                } else {
                    if (!(connectivityMode instanceof OfflineMode)) {
                        // A ConnectivityMode of any other subtype throws rather than leaving the
                        // two flags stale.
                        throw new NoWhenBranchMatchedException();
                    }
                    offlineAvailable = true;
                }
                billingLiveData.setValue(offlineAvailable);
                // Offline-on is true only for OfflineMode. For example, NoInternetMode with
                // offline available yields available=true but on=false.
                viewModel.mutableSupportState.setValue(connectivityMode instanceof OfflineMode);

                return Unit.INSTANCE;
            }
            case 1: {
                final Playlist playlist = (Playlist) input;
                // A null playlist gives false, and any playlist gives true.
                this.viewModel.mutableAccountState.setValue(playlist != null);
                return Unit.INSTANCE;
            }

            case 0: {

                final PassState passState = (PassState) input;
                final MyAccountViewModel viewModel = this.viewModel;
                // The account's overview is shown again for the new pass state, then returns Unit.
                viewModel.loadUiState();

                return Unit.INSTANCE;
            }
        }
    }
}
