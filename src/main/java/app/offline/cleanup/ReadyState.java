/*
 * Buffered state that is always playable. READY holds 100 percent and is not provisional. Equality
 * and hashing ignore the stored percentage and flag, so any two ReadyState values compare equal
 * and share one constant hash even when their percentages differ.
 */
package app.offline.cleanup;

public final class ReadyState extends BufferPercentageState {
    /**
     * Shared fully-buffered value: 100 percent, not provisional.
     */
    public static final ReadyState READY = new ReadyState(100, false);

    public ReadyState(int bufferPercentage, boolean bufferPercentageIsProvisional) {
        super(bufferPercentage, bufferPercentageIsProvisional);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The stored percentage and flag are not compared, so new ReadyState(40, true) equals
        // READY.
        return obj instanceof ReadyState;
    }

    @Override
    public final boolean isPlayable() {
        return true;
    }

    @Override
    public final int hashCode() {
        return -866495329;
    }

    @Override
    public final String toString() {
        return "Ready";
    }
}
