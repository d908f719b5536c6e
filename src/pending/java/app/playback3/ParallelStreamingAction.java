/*
 * No-argument callback bound to a ParallelStreamingDetectedDialogFragment, with kind choosing one
 * of two actions. Kind 0 calls the fragment's g0 with two false arguments. Any other kind launches
 * a MultiStepSuspendLambda in the scope of the fragment's ParallelStreamingViewModel, and both
 * paths return Unit.
 */
package app.playback3;

import androidx.lifecycle.ViewModelKt;

import app.coroutine.MultiStepSuspendLambda;
import app.playback.ParallelStreamingViewModel;

import com.obrezo.app.ui.playback.ParallelStreamingDetectedDialogFragment;

import jy.g0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ParallelStreamingAction implements Function0 {
    public final int kind;
    public final ParallelStreamingDetectedDialogFragment fragment;

    public ParallelStreamingAction(ParallelStreamingDetectedDialogFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ParallelStreamingDetectedDialogFragment dialog = this.fragment;
                dialog.g0(false, false);
                break;
            default:
                ParallelStreamingDetectedDialogFragment host = this.fragment;
                // The launched work is tied to this view model's viewModelScope, so it is
                // cancelled when the view model is cleared.
                ParallelStreamingViewModel viewModel = (ParallelStreamingViewModel) host.viewModel.getValue();
                g0_2.v(ViewModelKt.getViewModelScope(viewModel), null, null, new MultiStepSuspendLambda(15, viewModel, null), 3);
                break;
        }
        return Unit.INSTANCE;
    }
}
