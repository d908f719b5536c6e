/*
 * Adapts a one-argument function into a no-argument one. invoke passes the stored
 * UpcomingEventState to action and returns Kotlin's Unit, so code that expects a Function0 can
 * trigger it.
 */
package app.channeldetail;

import app.channelpage.UpcomingEventState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ActionLambda implements Function0 {

    public final int kind;

    public final Function1 action;

    public final UpcomingEventState argument;

    public ActionLambda(Function1 action, UpcomingEventState argument, int kind) {
        this.kind = kind;
        this.action = action;
        this.argument = argument;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Both branches make the same call with the same argument, whatever kind was given.
        switch (this.kind) {
            case 0:
                this.action.invoke(this.argument);
                return Unit.INSTANCE;
            default:
                this.action.invoke(this.argument);
                return Unit.INSTANCE;
        }
    }
}
