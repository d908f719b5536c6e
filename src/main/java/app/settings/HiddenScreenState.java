/*
 * Stateless singleton ModeState meaning the screen is hidden. All instances compare equal, share
 * one fixed hash and print as Hidden.
 */
package app.settings;

public final class HiddenScreenState implements ModeState {
    public static final HiddenScreenState INSTANCE = new HiddenScreenState();

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HiddenScreenState)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 1276553371;
    }

    @Override
    public final String toString() {
        return "Hidden";
    }
}
