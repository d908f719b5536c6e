/*
 * Holds three int values and a Function0 for IconToggle, plus a changed-flags int. When invoked
 * with a Composer, it calls IconToggle again with them in the same order. The second invoke
 * argument is ignored.
 */
package app.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionRowLambda implements Function2 {
   public final int $content;
   public final int $color;
   public final int $modifier;
   public final Function0 $$default;

   public ActionRowLambda(int content, int color, int modifier, Function0 $default, int changed) {
      this.$content = content;
      this.$color = color;
      this.$modifier = modifier;
      this.$$default = $default;
      this.$changed = changed;
   }

   public final int $changed;

   @Override
   public final Object invoke(Object o, Object o1) {
      Composer composer = (Composer) o;
      // ORing in 1 sets the lowest bit, which Compose treats as the force flag, before
      // updateChangedFlags adjusts the word.
      int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
      ComponentsKt.IconToggle(this.$content, this.$color, this.$modifier, this.$$default, composer, changedFlags);
      return Unit.INSTANCE;
   }
}
