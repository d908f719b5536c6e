/*
 * Shared Closed instance, a BaseState subtype with no own members.
 */
package app.player.state;

public final class Closed extends BaseState {
    public static final Closed INSTANCE = new Closed();
}
