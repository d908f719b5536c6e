/*
 * Immutable width and height pair that rejects any side Dimensions.isValid refuses and compares
 * and hashes by value. Its text form starts with "Size(width=" followed by the width, then the
 * height.
 */
package app.async;

import sizing.Dimensions;

import text.HashUtils;

public final class Size {
    public final int height;
    public final int width;

    /**
     * Takes width first, then height. Each side is checked by Dimensions.isValid, and either
     * failing throws IllegalArgumentException with the same generic message, so the message does
     * not tell which side was bad.
     */
    public Size(int i, int i2) {
        this.width = i;
        this.height = i2;
        if (!Dimensions.isValid(i)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        if (!Dimensions.isValid(i2)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Size)) {
            return false;
        }
        Size size = (Size) obj;
        return this.width == size.width && this.height == size.height;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Computes 31 * width + height, consistent with equals; for example, Size(2, 3) hashes to
        // 31 * 2 + 3 = 65.
        return Integer.hashCode(this.height) + (Integer.hashCode(this.width) * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder("Size(width=");
        sb.append(this.width);
        sb.append(", height=");
        return HashUtils.appendEnd(sb, this.height, ')');
    }
}
