/*
 * A Callable that applies one multi-value profile change by passing the stored manager, value list
 * and key to EventManager.updateMultiValues. The kind code picks the operation string: 0 sends
 * $add, 1 sends $remove, and any other value sends $set. call always returns null, so a Future
 * built on it yields no result.
 */
package app.core;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class ProfileUpdateTask implements Callable {
    public final int kind;
    public final EventManager manager;
    public final ArrayList values;
    public final String key;

    public ProfileUpdateTask(EventManager eventManager, ArrayList arrayList, String str, int i) {
        this.kind = i;
        this.manager = eventManager;
        this.values = arrayList;
        this.key = str;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // An unexpected kind falls through to $set rather than failing.
        switch (this.kind) {
            case 0:
                EventManager manager1 = this.manager;
                String str = this.key;
                EventManager.updateMultiValues(manager1, this.values, str, "$add");
                break;
            case 1:
                EventManager manager2 = this.manager;
                String str2 = this.key;
                EventManager.updateMultiValues(manager2, this.values, str2, "$remove");
                break;
            default:
                EventManager manager3 = this.manager;
                String str3 = this.key;
                EventManager.updateMultiValues(manager3, this.values, str3, "$set");
                break;
        }
        return null;
    }
}
