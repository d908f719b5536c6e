/*
 * Captures the nine values passed to ComponentsKt.AnimatedSpinner plus two int words. When invoked
 * with a Composer, it calls AnimatedSpinner with them in constructor order; the second invoke
 * argument is ignored.
 */
package app.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class WaveformLambda implements Function2 {
   public final boolean $animated;
   public final float $barGap;
   public final float $barWidth;
   public final int $changed;
   public final int $changed1;
   public final long $color;
   public final long $colorFromRes;
   public final long $colorResource;
   public final long $colorStateList;
   public final Modifier $onClick;
   public final int $style;

   public WaveformLambda(Modifier onClick, int style, boolean animated, long color, long colorFromRes, long colorStateList, long colorResource, float barWidth, float barGap, int changed, int changed1) {
      this.$onClick = onClick;
      this.$style = style;
      this.$animated = animated;
      this.$color = color;
      this.$colorFromRes = colorFromRes;
      this.$colorStateList = colorStateList;
      this.$colorResource = colorResource;
      this.$barWidth = barWidth;
      this.$barGap = barGap;
      this.$changed = changed;
      this.$changed1 = changed1;
   }

   @Override
   public final Object invoke(Object o, Object o1) {
      Composer composer = (Composer) o;
      int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
      // $changed is forced with the lowest bit and run through updateChangedFlags, while $changed1
      // goes unchanged as the last argument. The four longs and the two floats are positional, so
      // a swap among them at the constructor compiles but sends values to the wrong slots.
      ComponentsKt.AnimatedSpinner(this.$onClick, this.$style, this.$animated, this.$color, this.$colorFromRes, this.$colorStateList, this.$colorResource, this.$barWidth, this.$barGap, composer, changedFlags, this.$changed1);
      return Unit.INSTANCE;
   }
}
