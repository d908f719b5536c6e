/*
 * Exposes one shared ColorRes subtype, with no added members, through INSTANCE.
 */
package app.ui.base;

import app.resources.ColorRes;

public final class Holder extends ColorRes {
    public static final Holder INSTANCE = new Holder();
}
