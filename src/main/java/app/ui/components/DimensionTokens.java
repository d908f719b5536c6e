/*
 * Holds four float sizes, fixed once in the static initializer: 183 width, 45 height, 60 spacing
 * and 24 padding.
 */
package app.ui.components;

public abstract class DimensionTokens {
   public static final float ItemWidth;
   public static final float ItemHeight;
   public static final float ItemSpacing;
   public static final float ItemPadding;

   static {
      ItemWidth = 183;
      ItemHeight = 45;
      ItemSpacing = 60;
      ItemPadding = 24;
   }
}
