/*
 * Singleton track state for Ready, where describe returns the prefixed form and toString the short
 * one.
 */
package app.player.session;

/**
 * 准备状态
 */
public final class ReadyState implements TrackState {
    public static final ReadyState INSTANCE = new ReadyState();

    @Override
    public final String describe() {
        return "TrackState.Ready";
    }

    /**
     * Any ReadyState equals any other, which matches the constant hashCode.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ReadyState)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return -1168934894;
    }

    @Override
    public final String toString() {
        return "Ready";
    }
}
