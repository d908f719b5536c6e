/*
 * Compose body for the registration prompt dialog. Kind 0 shows SingleActionPrompt with one
 * action, and any other kind shows ThreeActionPrompt with three. Each action is a
 * PromptActionLambda over the fragment with its own number from 0 to 3. An action object is
 * rebuilt and stored through h0 only when h(fragment) is true or L() returns the shared empty
 * marker o_2.a; otherwise the object read from L is passed on. When O returns false, R is called
 * and neither prompt function runs.
 */
package app.ui.functions;

import com.obrezo.app.ui.optionalRegistration.RegistrationPromptDialogFragment;

import h1.o_2;
import h1.p_2;
import h1.t_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RegistrationPromptContent implements Function2 {

    public final int kind;

    public final RegistrationPromptDialogFragment fragment;

    public RegistrationPromptContent(RegistrationPromptDialogFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        p_2 composer = (p_2) composerArg;
        // changedArg must be a non-null Integer, since unboxing null throws NullPointerException.
        int changed = (Integer) changedArg;
        switch (kind) {
            case 0:
                {
                    // Example: changed 2 gives changed & 3 == 2, so shouldExecute is false and
                    // forceFlag is 0. Changed 3 gives true and 1.
                    boolean shouldExecute = (changed & 3) != 2;
                    int forceFlag = changed & 1;
                    t_2 composerImpl = (t_2) composer;
                    if (composerImpl.O(forceFlag, shouldExecute)) {
                        RegistrationPromptDialogFragment fragment = this.fragment;
                        boolean fragmentChanged = composerImpl.h(fragment);
                        Object remembered = composerImpl.L();
                        // The comparison is by identity, so only the exact o_2.a object counts as
                        // empty.
                        if (fragmentChanged || remembered == o_2.a) {
                            remembered = new PromptActionLambda(fragment, 0);
                            composerImpl.h0(remembered);
                        }
                        RegistrationPromptScreensKt.SingleActionPrompt((Function0) remembered, composerImpl, 0);
                    } else {
                        composerImpl.R();
                    }
                    return Unit.a;
                }
            // Every kind except 0, not only 1, lands here.
            default:
                {
                    boolean shouldExecute = (changed & 3) != 2;
                    int forceFlag = changed & 1;
                    t_2 composerImpl = (t_2) composer;
                    if (composerImpl.O(forceFlag, shouldExecute)) {
                        RegistrationPromptDialogFragment fragment = this.fragment;
                        boolean firstChanged = composerImpl.h(fragment);
                        Object firstRemembered = composerImpl.L();
                        // Read once and reused for all three comparisons.
                        h1.g empty = o_2.a;
                        if (firstChanged || firstRemembered == empty) {
                            firstRemembered = new PromptActionLambda(fragment, 1);
                            composerImpl.h0(firstRemembered);
                        }
                        Function0 firstAction = (Function0) firstRemembered;
                        boolean secondChanged = composerImpl.h(fragment);
                        Object secondRemembered = composerImpl.L();
                        if (secondChanged || secondRemembered == empty) {
                            secondRemembered = new PromptActionLambda(fragment, 2);
                            composerImpl.h0(secondRemembered);
                        }
                        Function0 secondAction = (Function0) secondRemembered;
                        boolean thirdChanged = composerImpl.h(fragment);
                        Object thirdRemembered = composerImpl.L();
                        if (thirdChanged || thirdRemembered == empty) {
                            thirdRemembered = new PromptActionLambda(fragment, 3);
                            composerImpl.h0(thirdRemembered);
                        }
                        // Actions 1, 2 and 3 fill the first, second and third parameters of
                        // ThreeActionPrompt.
                        RegistrationPromptScreensKt.ThreeActionPrompt(firstAction, secondAction, (Function0) thirdRemembered, composerImpl, 0);
                    } else {
                        composerImpl.R();
                    }
                    return Unit.a;
                }
        }
    }
}
