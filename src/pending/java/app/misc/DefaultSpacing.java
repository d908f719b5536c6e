/*
 * Single IndexedAction built with argument 11 when the class loads.
 */
package app.misc;

import app.common.IndexedAction;

public abstract class DefaultSpacing {
    public static final IndexedAction value;

    static {
        value = new IndexedAction(11);
    }
}
