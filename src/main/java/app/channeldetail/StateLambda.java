/*
 * Runs one of two jobs for a ChannelDetailViewModel, fixed by the constructor used. The
 * two-argument constructor sets kind 0, a composable body that draws ChannelDetailRoute. The
 * one-argument constructor sets kind 1, a callback taking a success flag and a Throwable. That
 * callback records the flag in the view model's state, then posts a success or failure event on
 * actionResult.
 */
package app.channeldetail;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import androidx.lifecycle.MutableLiveData;

import app.channelpage.ChannelDetailViewModel;
import app.channelpage.FailureEvent;
import app.channelpage.StateUpdateLambda;
import app.channelpage.SuccessEvent;
import app.stateupdate.NestedStateUpdate;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StateLambda implements Function2 {
    public final int kind;

    public final ChannelDetailViewModel viewModel;

    public StateLambda(ChannelDetailViewModel viewModel) {
        this.kind = 1;
        this.viewModel = viewModel;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 0:
                {
                    Composer composer = (Composer) first;
                    ((Integer) second).getClass();
                    int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                    ChannelDetailRouteKt.ChannelDetailRoute(this.viewModel, composer, changed);
                    return Unit.INSTANCE;
                }
            default:
                {
                    boolean success = (Boolean) first;
                    Throwable error = (Throwable) second;
                    StateUpdateLambda update = new StateUpdateLambda(success, 3);
                    ChannelDetailViewModel viewModel = this.viewModel;
                    viewModel.getClass();
                    // The state change is requested before the event is posted, so observers run
                    // only after updateState has returned.
                    viewModel.updateState(new NestedStateUpdate(update, 9));
                    Object event = success ? SuccessEvent.INSTANCE : FailureEvent.INSTANCE;
                    MutableLiveData actionResult = viewModel.actionResult;
                    // setValue notifies active observers synchronously, so they see the event
                    // before the next line clears it. Observers that become active later see only
                    // null.
                    actionResult.setValue(event);
                    // Clear the one-shot event after it was delivered
                    actionResult.setValue(null);
                    return Unit.INSTANCE;
                }
        }
    }

    public StateLambda(ChannelDetailViewModel viewModel, int marker) {
        this.kind = 0;
        this.viewModel = viewModel;
    }
}
