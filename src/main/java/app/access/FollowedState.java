/*
 * Immutable value holding three flags (following, enabled, busy) with field-by-field equals,
 * hashCode and toString. The static copy builds a new instance, taking each flag either from the
 * source or from its argument, as the mask selects.
 */
package app.access;


public final class FollowedState {
    public final boolean following;
    public final boolean enabled;
    public final boolean busy;

    public FollowedState(boolean following, boolean enabled, boolean busy) {
        this.following = following;
        this.enabled = enabled;
        this.busy = busy;
    }

    /**
     * Mask bit 1 keeps following, bit 2 keeps enabled and bit 4 keeps busy from followedState; a
     * clear bit uses the passed value. Example: mask 6 with following=true gives following=true,
     * with enabled and busy copied from the source.
     */
    public static FollowedState copy(FollowedState followedState, boolean following, boolean enabled, boolean busy, int mask) {
        if ((mask & 1) != 0) {
            following = followedState.following;
        }
        if ((mask & 2) != 0) {
            enabled = followedState.enabled;
        }
        if ((mask & 4) != 0) {
            busy = followedState.busy;
        }
        // Throws NullPointerException for a null followedState, even when mask is 0 and no field
        // was read.
        followedState.getClass();
        return new FollowedState(following, enabled, busy);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FollowedState)) {
            return false;
        }
        FollowedState followedState = (FollowedState) obj;
        if (this.following != followedState.following) {
            return false;
        }
        if (this.enabled != followedState.enabled) {
            return false;
        }
        return this.busy == followedState.busy;
    }

    @Override
    public final int hashCode() {
        // Combines the three flags in field order with multiplier 31, so states that are equal
        // always hash equally.
        int hash = (Boolean.hashCode(this.following) * 31 + Boolean.hashCode(this.enabled)) * 31;
        return Boolean.hashCode(this.busy) + hash;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("FollowedState(following=");
        sb.append(this.following);
        sb.append(", enabled=");
        sb.append(this.enabled);
        sb.append(", busy=");
        sb.append(this.busy);
        sb.append(")");
        return sb.toString();
    }
}
