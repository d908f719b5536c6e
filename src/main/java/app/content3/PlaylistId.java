/*
 * Wraps a long id as a playlist identifier with value equality: two PlaylistIds are equal exactly
 * when their values match, and the hash follows that value.
 */
package app.content3;

import app.compose.ComposeErrors;

public final class PlaylistId implements ContentId {
    public final long value;

    public PlaylistId(final long value) {
        this.value = value;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        // The check is on this exact type, so a ChannelId holding the same number is never equal
        // to a PlaylistId.
        if (!(other instanceof PlaylistId)) {
            return false;
        }
        final PlaylistId playlistId = (PlaylistId) other;
        return this.value == playlistId.value;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.value);
    }

    @Override
    public final String toString() {
        return ComposeErrors.concat("PlaylistId(id=", ")", this.value);
    }
}
