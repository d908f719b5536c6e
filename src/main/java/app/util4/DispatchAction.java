/*
 * Wraps a one-argument callback and a playlist cell item as a no-argument function. Invoking it
 * later calls the callback with that item and returns Unit.
 */
package app.util4;

import app.library.PlaylistCellItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DispatchAction implements Function0 {
    public final int kind;
    public final Function1 callback;
    public final PlaylistCellItem item;

    public DispatchAction(Function1 callback, PlaylistCellItem item, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        // kind 0 and every other value take the same path, one call of callback with item.
        switch (this.kind) {
            case 0: {
                this.callback.invoke(this.item);
                return Unit.INSTANCE;
            }
            default: {
                this.callback.invoke(this.item);
                return Unit.INSTANCE;
            }
        }
    }
}
