/*
 * Disabled buffered state: it reports zero percent, is never playable, and through the inherited
 * instanceof check is the only BufferedPlayability that counts as not enabled. It holds no data,
 * so any two instances compare equal and share one constant hash. INSTANCE is the shared value.
 */
package app.offline.cleanup;

public final class DisabledBuffer implements BufferedPlayability {
    public static final DisabledBuffer INSTANCE = new DisabledBuffer();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof DisabledBuffer;
    }

    @Override
    public final int getBufferPercentage() {
        return 0;
    }

    @Override
    public final boolean isPlayable() {
        return false;
    }

    @Override
    public final int hashCode() {
        return 128585216;
    }

    @Override
    public final String toString() {
        return "Disabled";
    }
}
