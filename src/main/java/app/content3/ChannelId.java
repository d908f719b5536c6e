/*
 * Wraps a long id as a content identifier with value equality: two ChannelIds are equal exactly
 * when their values match, and the hash follows that same value.
 */
package app.content3;

import app.compose.ComposeErrors;

public final class ChannelId implements ContentId {
    public final long value;

    public ChannelId(final long value) {
        this.value = value;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        // The check is on this exact type, so a PlaylistId holding the same number is never equal
        // to a ChannelId.
        if (!(other instanceof ChannelId)) {
            return false;
        }
        final ChannelId channelId = (ChannelId) other;
        return this.value == channelId.value;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.value);
    }

    @Override
    public final String toString() {
        return ComposeErrors.concat("ChannelId(id=", ")", this.value);
    }
}
