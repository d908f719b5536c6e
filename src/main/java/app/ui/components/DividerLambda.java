/*
 * Captures a Modifier, a float and two Function2 values for LabeledRow, plus a changed word. It
 * calls LabeledRow with them when invoked with a Composer; the second invoke argument is ignored.
 */
package app.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DividerLambda implements Function2 {
   public final Function2 $color;
   public final int $content;
   public final Function2 $modifier;
   public final Modifier $start;
   public final float $thickness;

   public DividerLambda(Modifier start, float thickness, Function2 color, Function2 modifier, int content) {
      this.$start = start;
      this.$thickness = thickness;
      this.$color = color;
      this.$modifier = modifier;
      this.$content = content;
   }

   @Override
   public final Object invoke(Object o, Object o1) {
      Composer composer = (Composer) o;
      int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$content | 1);
      // The two Function2 values are positional: $color goes before $modifier, and swapping them
      // at the constructor compiles without error.
      ComponentsKt.LabeledRow(this.$start, this.$thickness, this.$color, this.$modifier, composer, changedFlags);
      return Unit.INSTANCE;
   }
}
