/*
 * Two separate shared instances, FIRST and SECOND, of this Plurals subtype.
 */
package app.player.state;

import app.text.Plurals;

public final class Placeholder extends Plurals {
    public static final Placeholder FIRST = new Placeholder();
    public static final Placeholder SECOND = new Placeholder();
}
