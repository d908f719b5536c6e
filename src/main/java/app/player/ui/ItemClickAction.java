/*
 * Adapts a one-argument action into a no-argument function: invoking it passes the stored item to
 * the action and returns Unit. Both branches of the case switch make the same call, so caseIndex
 * does not change the result.
 */
package app.player.ui;

import app.search3.ResultCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ItemClickAction implements Function0 {
    public final int caseIndex;
    public final Function1 action;
    public final ResultCallback item;

    public ItemClickAction(Function1 action, ResultCallback item, int caseIndex) {
        this.caseIndex = caseIndex;
        this.action = action;
        this.item = item;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                this.action.invoke(this.item);
                return Unit.INSTANCE;
            default:
                this.action.invoke(this.item);
                return Unit.INSTANCE;
        }
    }
}
