package app.ui.components;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Forwards to DialogCard. The flags come from $changed with bit 0 set, and $changed1 is passed
 * unchanged as the final argument.
 */
public final class HeaderLambda implements Function2 {
   public final float $alpha;
   public final int $changed;
   public final int $changed1;
   public final w1.d_2 $modifier;
   public final p1.d_2 $style;

   public HeaderLambda(float alpha, w1.d_2 modifier, p1.d_2 style, int changed, int changed1) {
      this.$alpha = alpha;
      this.$modifier = modifier;
      this.$style = style;
      this.$changed = changed;
      this.$changed1 = changed1;
   }

   @Override
   public final Object invoke(Object o, Object o1) {
      h1.p_2 composer = (h1.p_2) o;
      int changedFlags = h1.k_2.x(this.$changed | 1);
      ComponentsKt.DialogCard(this.$alpha, this.$modifier, this.$style, composer, changedFlags, this.$changed1);
      return Unit.INSTANCE;
   }
}
