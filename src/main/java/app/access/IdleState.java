/*
 * Idle access states default isActive to false, so none reports active.
 */
package app.access;

public interface IdleState extends AccessState {
    @Override
    default boolean isActive() {
        return false;
    }
}
