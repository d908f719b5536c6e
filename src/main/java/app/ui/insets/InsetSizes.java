/*
 * Immutable set of four pixel insets, with ZERO as the all-zero value. Equality compares all four
 * sides, and the hash is built from the same four values.
 */
package app.ui.insets;

import util.HashUtils;

public final class InsetSizes {
    /**
     * Shared value for no insets on any side.
     */
    public static final InsetSizes ZERO = new InsetSizes(0, 0, 0, 0);
    public final int bottomPx;
    public final int leftPx;
    public final int rightPx;
    public final int topPx;

    /**
     * Arguments come in the order top, bottom, left, right, which is not the order the fields are
     * declared in; e.g. new InsetSizes(10, 20, 0, 0) sets topPx 10 and bottomPx 20.
     */
    public InsetSizes(int topPx, int bottomPx, int leftPx, int rightPx) {
        this.topPx = topPx;
        this.bottomPx = bottomPx;
        this.leftPx = leftPx;
        this.rightPx = rightPx;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InsetSizes)) {
            return false;
        }
        InsetSizes insetSizes = (InsetSizes) obj;
        // The sides are checked top, bottom, left, right, and the first difference returns false.
        if (this.topPx != insetSizes.topPx) {
            return false;
        }
        if (this.bottomPx != insetSizes.bottomPx) {
            return false;
        }
        if (this.leftPx != insetSizes.leftPx) {
            return false;
        }
        return this.rightPx == insetSizes.rightPx;
    }

    @Override
    public final int hashCode() {
        // The hash chains top, bottom, left and right through mixHash with factor 31, so every
        // field equals compares also affects the hash.
        return Integer.hashCode(this.rightPx) + HashUtils.mixHash(this.leftPx, HashUtils.mixHash(this.bottomPx, Integer.hashCode(this.topPx) * 31, 31), 31);
    }

    @Override
    public final String toString() {
        return HashUtils.builderOf("InsetSizes(topPx=", this.topPx, ", bottomPx=", ", leftPx=", this.bottomPx).append(this.leftPx)
                .append(", rightPx=").append(this.rightPx).append(")").toString();
    }
}
