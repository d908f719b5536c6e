/*
 * Returns one scale factor in both halves of a packed long. It works from two sizes that each pack
 * two floats, the first in the high 32 bits and the second in the low.
 */
package app.ui.components;

public final class ZoomScaler implements u2.i_2 {
   @Override
   public final long a(long srcSize, long dstSize) {
      // scale so the source fills the destination, then zoom in by a fixed factor
      float max = Math.max(Float.intBitsToFloat((int) (dstSize >> 32)) / Float.intBitsToFloat((int) (srcSize >> 32)),
            Float.intBitsToFloat((int) (dstSize & 0xffffffffL)) / Float.intBitsToFloat((int) (srcSize & 0xffffffffL)));
      long fillScale = (long) Float.floatToRawIntBits(max) << 32 | Float.floatToRawIntBits(max) & 0xffffffffL;
      int unused = u2.m1_2.a;
      // For a source of 100 by 50 and a target of 200 by 200, the ratios are 2 and 4, so max is 4
      // and each half becomes 9.4.
      float scaleX = Float.intBitsToFloat((int) (fillScale >> 32)) * 2.35F;
      float scaleY = Float.intBitsToFloat((int) (fillScale & 0xffffffffL)) * 2.35F;
      long zoomedScale = (long) Float.floatToRawIntBits(scaleX) << 32 | Float.floatToRawIntBits(scaleY) & 0xffffffffL;
      int unused1 = u2.m1_2.a;
      return zoomedScale;
   }
}
