/*
 * One static field, built by passing every fx.b_2 value to qp.i_2.n.
 */
package app.misc;

public abstract class MenuItems {
    public static final rx.b_2 items = qp.i_2.n(fx.b_2.values());
}
