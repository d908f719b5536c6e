/*
 * Captures a float, an Alignment and a Function2 for DialogCard, with two int words. It calls
 * DialogCard with them when invoked with a Composer; the second invoke argument is ignored.
 */
package app.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Alignment;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class HeaderLambda implements Function2 {
   public final float $alpha;
   public final int $changed;
   public final int $changed1;
   public final Alignment $modifier;
   public final Function2 $style;

   public HeaderLambda(float alpha, Alignment modifier, Function2 style, int changed, int changed1) {
      this.$alpha = alpha;
      this.$modifier = modifier;
      this.$style = style;
      this.$changed = changed;
      this.$changed1 = changed1;
   }

   @Override
   public final Object invoke(Object o, Object o1) {
      Composer composer = (Composer) o;
      // Only $changed is forced and passed through updateChangedFlags; $changed1 reaches
      // DialogCard unchanged as the last argument.
      int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
      ComponentsKt.DialogCard(this.$alpha, this.$modifier, this.$style, composer, changedFlags, this.$changed1);
      return Unit.INSTANCE;
   }
}
