/*
 * Value pair of screen side lengths in pixels. Two instances are equal when both fields match, and
 * the hash is built from the same two fields.
 */
package app.ui.display;


public final class DisplaySize {

    public final int smallestSidePx;
    public final int biggestSidePx;

    public DisplaySize(int smallestSidePx, int biggestSidePx) {
        this.smallestSidePx = smallestSidePx;
        this.biggestSidePx = biggestSidePx;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DisplaySize)) {
            return false;
        }
        DisplaySize displaySize = (DisplaySize) obj;
        return this.smallestSidePx == displaySize.smallestSidePx && this.biggestSidePx == displaySize.biggestSidePx;
    }

    public final int hashCode() {
        // Example: (2, 3) hashes to 3 + 2 * 31 = 65, while (3, 2) hashes to 2 + 93 = 95.
        return Integer.hashCode(this.biggestSidePx) + (Integer.hashCode(this.smallestSidePx) * 31);
    }

    public final String toString() {
        return "DisplaySize(smallestSidePx=" + this.smallestSidePx + ", biggestSidePx=" + this.biggestSidePx + ")";
    }
}
