package app.ui.components;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Forwards to PrimaryButton in constructor order.
 */
public final class ButtonLambda implements Function2 {
   public final int $changed;
   public final f0.q1 $color;
   public final String $colors;
   public final boolean $content;
   public final int $modifier;
   public final Function0 $onClick;
   public final float $size;
   public final w1.p_2 $text;

   public ButtonLambda(w1.p_2 text, float size, String colors, Function0 onClick, boolean content, f0.q1 color, int modifier, int changed) {
      this.$text = text;
      this.$size = size;
      this.$colors = colors;
      this.$onClick = onClick;
      this.$content = content;
      this.$color = color;
      this.$modifier = modifier;
      this.$changed = changed;
   }

   @Override
   public final Object invoke(Object o, Object o1) {
      h1.p_2 composer = (h1.p_2) o;
      // Going by the code, $modifier, not $changed, is the word given bit 0 for the flags.
      // $changed goes unchanged as the last argument.
      int changedFlags = h1.k_2.x(this.$modifier | 1);
      ComponentsKt.PrimaryButton(this.$text, this.$size, this.$colors, this.$onClick, this.$content, this.$color, composer, changedFlags, this.$changed);
      return Unit.INSTANCE;
   }
}
