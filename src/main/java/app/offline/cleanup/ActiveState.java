/*
 * Buffered playability state that carries a buffer percentage, a flag saying whether that
 * percentage is provisional, and its own playable flag. The first two values go up the
 * BufferPercentageBase chain and are also kept in this class's fields, which the overriding
 * getters return. Equality, hash and text all cover all three values.
 */
package app.offline.cleanup;

import com.skydoves.balloon.f_2;

import util.HashUtils;

public final class ActiveState extends BufferPercentageBase {
    /**
     * Same value the superclass stores; getBufferPercentage returns this copy, so the two must
     * stay equal, which the constructor ensures by passing the same argument to both.
     */
    public final int offlineBufferPercentage;
    public final boolean bufferPercentageIsProvisional;
    /**
     * Unlike ReadyState, which always reports playable, this state's playability comes from the
     * caller.
     */
    public final boolean isPlayable;

    public ActiveState(int offlineBufferPercentage, boolean bufferPercentageIsProvisional, boolean isPlayable) {
        super(offlineBufferPercentage, bufferPercentageIsProvisional);
        this.offlineBufferPercentage = offlineBufferPercentage;
        this.bufferPercentageIsProvisional = bufferPercentageIsProvisional;
        this.isPlayable = isPlayable;
    }

    @Override
    public final boolean isPlayable() {
        return this.isPlayable;
    }

    @Override
    public final int getBufferPercentage() {
        return this.offlineBufferPercentage;
    }

    @Override
    public final boolean isBufferPercentageProvisional() {
        return this.bufferPercentageIsProvisional;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ActiveState)) {
            return false;
        }
        ActiveState activeState = (ActiveState) obj;
        // The three fields are compared in turn, and the first mismatch returns false; e.g. (50,
        // true, true) against (50, false, true) fails at the provisional flag.
        if (this.offlineBufferPercentage != activeState.offlineBufferPercentage) {
            return false;
        }
        if (this.bufferPercentageIsProvisional != activeState.bufferPercentageIsProvisional) {
            return false;
        }
        return this.isPlayable == activeState.isPlayable;
    }

    @Override
    public final int hashCode() {
        // Built from the same three fields that equals compares, so equal instances always produce
        // equal hashes.
        return Boolean.hashCode(this.isPlayable) + HashUtils.combine(Integer.hashCode(this.offlineBufferPercentage) * 31, 31, this.bufferPercentageIsProvisional);
    }

    @Override
    public final String toString() {
        // The text starts with Active rather than the class name.
        StringBuilder sb2 = new StringBuilder("Active(offlineBufferPercentage=");
        sb2.append(this.offlineBufferPercentage);
        sb2.append(", bufferPercentageIsProvisional=");
        sb2.append(this.bufferPercentageIsProvisional);
        sb2.append(", isPlayable=");
        return f_2.m(sb2, this.isPlayable, ")");
    }
}
