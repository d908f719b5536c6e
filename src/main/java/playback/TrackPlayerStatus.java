/*
 * Immutable value of two player flags, trying to play and buffering, with equality, hashing and
 * text built from both.
 */
package playback;

public final class TrackPlayerStatus {
    public final boolean isTryingToPlay;
    public final boolean isBuffering;

    public TrackPlayerStatus(final boolean isTryingToPlay, final boolean isBuffering) {
        this.isTryingToPlay = isTryingToPlay;
        this.isBuffering = isBuffering;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TrackPlayerStatus)) {
            return false;
        }
        final TrackPlayerStatus status = (TrackPlayerStatus) other;
        return this.isTryingToPlay == status.isTryingToPlay && this.isBuffering == status.isBuffering;
    }

    @Override
    public final int hashCode() {
        // The hash weights isTryingToPlay by 31 before adding the buffering hash, so swapped flags
        // hash apart. (true,false) gives 1231*31+1237=39398, and (false,true) gives
        // 1237*31+1231=39578.
        return Boolean.hashCode(this.isBuffering) + Boolean.hashCode(this.isTryingToPlay) * 31;
    }

    @Override
    public final String toString() {
        return "TrackPlayerStatus(isTryingToPlay=" + this.isTryingToPlay + ", isBuffering=" + this.isBuffering + ")";
    }
}
