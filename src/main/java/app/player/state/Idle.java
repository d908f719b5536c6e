/*
 * Shared Idle instance, a ListComposables subtype with no own members.
 */
package app.player.state;

public final class Idle extends ListComposables {
    public static final Idle INSTANCE = new Idle();
}
