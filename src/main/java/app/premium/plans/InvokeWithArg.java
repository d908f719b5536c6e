/*
 * Binds one ProductDisplayInfo to a one-argument callback so it can be passed on as a no-argument
 * function. Invoking it calls the callback with that info and returns Unit.
 */
package app.premium.plans;

import app.paywall.ProductDisplayInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class InvokeWithArg implements Function0 {

    public final int kind;

    public final Function1 callback;

    public final ProductDisplayInfo info;

    public InvokeWithArg(Function1 callback, ProductDisplayInfo info, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.info = info;
    }

    @Override
    public final Object invoke() {
        // Each branch makes the same call, callback(info), so the value of kind does not change
        // the outcome.
        switch (this.kind) {
            case 0:
                this.callback.invoke(this.info);
                return Unit.INSTANCE;
            default:
                this.callback.invoke(this.info);
                return Unit.INSTANCE;
        }
    }
}
