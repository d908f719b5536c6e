/*
 * A mutable holder for one Long position, null until assigned.
 */
package app.player.session;

public final class PositionHolder {
   public Long position;
}
