/*
 * Lazily creates the one shared SharedState and stores it in SharedState.instance. It uses
 * double-checked locking on this holder, so concurrent first calls build it once.
 */
package app.core;

public final class SharedHolder {
    public SharedState get() {
        SharedState state = SharedState.instance;
        if (state == null) {
            synchronized (this) {
                state = SharedState.instance;
                if (state == null) {
                    state = new SharedState();
                    SharedState.instance = state;
                }
            }
        }
        return state;
    }
}
