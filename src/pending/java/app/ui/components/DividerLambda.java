package app.ui.components;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Forwards to LabeledRow.
 */
public final class DividerLambda implements Function2 {
   public final p1.d_2 $color;
   public final int $content;
   public final p1.d_2 $modifier;
   public final w1.p_2 $start;
   public final float $thickness;

   public DividerLambda(w1.p_2 start, float thickness, p1.d_2 color, p1.d_2 modifier, int content) {
      this.$start = start;
      this.$thickness = thickness;
      this.$color = color;
      this.$modifier = modifier;
      this.$content = content;
   }

   @Override
   public final Object invoke(Object o, Object o1) {
      h1.p_2 composer = (h1.p_2) o;
      // Going by the code, the int named $content is the word given bit 0 for the flags.
      int changedFlags = h1.k_2.x(this.$content | 1);
      ComponentsKt.LabeledRow(this.$start, this.$thickness, this.$color, this.$modifier, composer, changedFlags);
      return Unit.INSTANCE;
   }
}
