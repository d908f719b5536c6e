/*
 * Status that is both enabled and playable. It carries no fields, so INSTANCE is the shared value,
 * any two instances are equal, the hash is a fixed constant, and toString gives Playable.
 */
package app.offline.cleanup;

public final class PlayableState implements PlayabilityStatus {
    public static final PlayableState INSTANCE = new PlayableState();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof PlayableState;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final boolean isPlayable() {
        return true;
    }

    @Override
    public final int hashCode() {
        return 95098372;
    }

    @Override
    public final String toString() {
        return "Playable";
    }
}
