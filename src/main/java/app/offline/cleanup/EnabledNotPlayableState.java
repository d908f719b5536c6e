/*
 * Status for an item that is enabled but cannot be played; among the status singletons, this is
 * the combination of isEnabled true with isPlayable false. It holds no state, so every instance is
 * equal, the hash is a fixed constant, and INSTANCE is the shared value.
 */
package app.offline.cleanup;

public final class EnabledNotPlayableState implements PlayabilityStatus {
    public static final EnabledNotPlayableState INSTANCE = new EnabledNotPlayableState();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof EnabledNotPlayableState;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final boolean isPlayable() {
        return false;
    }

    @Override
    public final int hashCode() {
        return -1277132682;
    }

    @Override
    public final String toString() {
        return "EnabledNotPlayable";
    }
}
