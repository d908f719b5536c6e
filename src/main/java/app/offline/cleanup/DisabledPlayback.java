/*
 * Status that is neither enabled nor playable. All instances are equal and hash to one constant,
 * and INSTANCE is the shared value. Its text, Disabled, is the same as DisabledBuffer's, so
 * toString alone does not show which of the two it is.
 */
package app.offline.cleanup;

public final class DisabledPlayback implements PlayabilityStatus {
    public static final DisabledPlayback INSTANCE = new DisabledPlayback();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof DisabledPlayback;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final boolean isPlayable() {
        return false;
    }

    @Override
    public final int hashCode() {
        return -1513100814;
    }

    @Override
    public final String toString() {
        return "Disabled";
    }
}
