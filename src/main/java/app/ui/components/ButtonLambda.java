/*
 * Captures a Modifier, a float, a String, a Function0, a boolean and a PaddingValues, plus two int
 * words. When invoked with a Composer, it calls PrimaryButton with the six values in constructor
 * order. The second invoke argument is ignored.
 */
package app.ui.components;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ButtonLambda implements Function2 {
   public final int $changed;
   public final PaddingValues $color;
   public final String $colors;
   public final boolean $content;
   public final int $modifier;
   public final Function0 $onClick;
   public final float $size;
   public final Modifier $text;

   public ButtonLambda(Modifier text, float size, String colors, Function0 onClick, boolean content, PaddingValues color, int modifier, int changed) {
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
      Composer composer = (Composer) o;
      // The int stored as $modifier is the one forced with the lowest bit and passed through
      // updateChangedFlags, while $changed goes to PrimaryButton unchanged as the last argument.
      // Swapping the two constructor ints would compile but send the wrong word to each slot.
      int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$modifier | 1);
      ComponentsKt.PrimaryButton(this.$text, this.$size, this.$colors, this.$onClick, this.$content, this.$color, composer, changedFlags, this.$changed);
      return Unit.INSTANCE;
   }
}
