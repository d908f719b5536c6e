/*
 * Describes a track that is waiting to be recovered: the offset in milliseconds to resume from and
 * how many recovery attempts are still left. As a RecoverableTrackState it exposes the offset
 * through getOffsetMs. Instances are immutable and compare on both fields.
 */
package app.player.session;

/**
 * 挂起恢复状态
 */
public final class PendingRecoveryState implements RecoverableTrackState {
    public final long offsetMs;
    public final int attemptsRemaining;

    /**
     * The arguments come attempts first and offset second. Zero or negative attempts throw
     * IllegalArgumentException, so every instance that is built has at least one attempt.
     */
    public PendingRecoveryState(int attemptsRemaining, long offsetMs) {
        this.offsetMs = offsetMs;
        this.attemptsRemaining = attemptsRemaining;
        if (attemptsRemaining <= 0) {
            throw new IllegalArgumentException("attemptsRemaining must be > 0. If run out, use RecoveryFailed.");
        }
    }

    /**
     * Gives the prefixed form, e.g. TrackState.PendingRecovery(offset=1000ms,attemptsLeft=2),
     * while toString uses the field names.
     */
    @Override
    public final String describe() {
        return "TrackState.PendingRecovery(offset=" + this.offsetMs + "ms,attemptsLeft=" + this.attemptsRemaining + ")";
    }

    @Override
    public final long getOffsetMs() {
        return this.offsetMs;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PendingRecoveryState)) return false;
        PendingRecoveryState that = (PendingRecoveryState) other;
        if (this.offsetMs != that.offsetMs) return false;
        return this.attemptsRemaining == that.attemptsRemaining;
    }

    @Override
    public final int hashCode() {
        // Equals 31 times the offset's hash plus attempts. For example, offset 1000 and 2 attempts
        // give 31 * 1000 + 2 = 31002.
        return Integer.hashCode(attemptsRemaining) + (Long.hashCode(offsetMs) * 31);
    }

    @Override
    public final String toString() {
        return "PendingRecovery(offsetMs=" + offsetMs + ", attemptsRemaining=" + attemptsRemaining + ")";
    }
}
