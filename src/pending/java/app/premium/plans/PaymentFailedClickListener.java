/*
 * Handles clicks on the payment-failed screen by dispatching on kind. Kind 0 and any kind other
 * than 0 or 1 each start a coroutine in the ViewModel's scope, and kind 1 navigates to the global
 * contact destination. It fetches the ViewModel from the fragment on every click instead of
 * keeping a reference.
 */
package app.premium.plans;

import android.view.View;

import androidx.lifecycle.ViewModelKt;

import app.channelpage.SuspendLambdaTask;
import app.member.SuspendStateMachine;
import app.navigation3.PaymentFailedNavigation;
import app.paywall.PaymentFailedViewModel;

import com.obrezo.app.ui.premium.PaymentFailedFragment;
import com.obrezo.jr.R;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class PaymentFailedClickListener implements View.OnClickListener {
    public final int kind;
    public final PaymentFailedFragment fragment;

    public PaymentFailedClickListener(PaymentFailedFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PaymentFailedFragment this_with = this.fragment;
        switch (this.kind) {
            case 0: {
                PaymentFailedViewModel viewModel = this_with.getViewModel();
                // launch returns at once, so onClick does not wait; the task runs in
                // viewModelScope and is cancelled when the ViewModel is cleared.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SuspendLambdaTask(17, viewModel, null));
                return;
            }
            case 1: {
                // getNavigation is cast to PaymentFailedNavigation to reach its navController, so
                // another type throws ClassCastException. The navigation passes no arguments and
                // no options.
                PaymentFailedViewModel viewModel = this_with.getViewModel();
                ((PaymentFailedNavigation) viewModel.getNavigation()).navController.navigate(R.id.action_global_contact, null, null);
                return;
            }
            default: {
                PaymentFailedViewModel viewModel = this_with.getViewModel();
                // Uses the same launch pattern as kind 0 but starts a SuspendStateMachine task.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SuspendStateMachine(24, viewModel, null));
                return;
            }
        }
    }
}
