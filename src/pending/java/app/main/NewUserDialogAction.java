/*
 * Packs three one-shot coroutine bodies into one SuspendLambda class and picks among them by
 * variant. Variant 0 starts two background jobs when the user is new, variant 1 emits isNewUser on
 * the owner's navigationEvents, and variant 2 opens the privacy dialog with a newUser argument.
 * create copies the lambda onto a new continuation while keeping its variant, and invoke runs that
 * copy at once with Unit as the result.
 */
package app.main;

import android.os.Bundle;

import androidx.lifecycle.c1_2;

import app.common.ActivityBinding;
import app.compose.text.ResumableCoroutine;

import com.obrezo.jr.R;

import intrinsics.CoroutineSingletons;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import launching.CoroutineLauncher;
import launching.CoroutineScope;

import results.CoroutineUtils;

import routing.NavigationRef;

public final class NewUserDialogAction extends suspension.SuspendLambda implements Function2 {
    /**
     * Always builds variant 0. Note that its argument order, flag then model, differs from the
     * other constructor.
     */
    public NewUserDialogAction(boolean bl, MainViewModel mainViewModel, continuations.Continuation2 continuation) {
        super(2, continuation);
        this.variant = 0;
        this.isNewUser = bl;
        this.owner = mainViewModel;
    }

    /**
     * Takes the variant explicitly; create passes 1 or 2 here.
     */
    public NewUserDialogAction(MainViewModel mainViewModel, boolean bl, continuations.Continuation2 continuation, int n2) {
        super(2, continuation);
        this.variant = n2;
        this.owner = mainViewModel;
        this.isNewUser = bl;
    }

    public final int variant;
    public final MainViewModel owner;
    public final boolean isNewUser;

    /**
     * Rebuilds the lambda with the same owner, flag and variant; any variant other than 0 or 1
     * becomes 2.
     */
    @Override // suspension.SuspendLambda
    public final continuations.Continuation2 create(Object obj, continuations.Continuation2 continuation) {
        switch (this.variant) {
            case 0:
                return new NewUserDialogAction(this.isNewUser, this.owner, continuation);
            case 1:
                return new NewUserDialogAction(this.owner, this.isNewUser, continuation, 1);
            default:
                return new NewUserDialogAction(this.owner, this.isNewUser, continuation, 2);
        }
    }

    /**
     * Each branch casts the arguments, builds a fresh copy through create and runs its body at
     * once, so this instance's own state is never resumed.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                return ((NewUserDialogAction) create((CoroutineScope) obj, (continuations.Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((NewUserDialogAction) create((CoroutineScope) obj, (continuations.Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((NewUserDialogAction) create((CoroutineScope) obj, (continuations.Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override // suspension.SuspendLambda
    public final Object invokeSuspend(Object $result) {
        switch (this.variant) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                CoroutineUtils.checkResult($result);
                // Nothing is launched for a returning user. For a new user, two independent
                // ResumableCoroutine jobs, kinds 3 and 4, are started, and neither is awaited.
                if (this.isNewUser) {
                    CoroutineLauncher.launch$default(c1_2.k(this.owner), null, null, new ResumableCoroutine(3, this.owner, null), 3);
                    CoroutineLauncher.launch$default(c1_2.k(this.owner), null, null, new ResumableCoroutine(4, this.owner, null), 3);
                }
                return Unit.INSTANCE;
            case 1:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                CoroutineUtils.checkResult($result);
                // Forwards the flag as it is, so listeners receive both true and false values.
                this.owner.navigationEvents.emit(this.isNewUser);
                return Unit.INSTANCE;
            default:
                CoroutineSingletons coroutineSingletons3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                CoroutineUtils.checkResult($result);
                ActivityBinding activityBinding = this.owner.activityBinding;
                // With no activity binding, navigation is skipped and the body still completes
                // with Unit.
                if (activityBinding != null) {
                    NavigationRef navigationRef = (NavigationRef) activityBinding.navigationRef;
                    Bundle bundleOf = new Bundle();
                    boolean z = this.isNewUser;
                    // The dialog reads the flag from its arguments under the key newUser.
                    bundleOf.putBoolean("newUser", z);
                    navigationRef.navigate(R.id.privacyDialog, bundleOf, null);
                }
                return Unit.INSTANCE;
        }
    }
}
