/*
 * Captures two booleans and a Function0 and, when invoked with a Composer, calls
 * ComponentsKt.FollowButton with them. The second invoke argument is ignored.
 */
package app.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ToggleLambda implements Function2 {
   public final boolean $color;
   public final boolean $content;
   public final Function0 $contentDescription;

   public ToggleLambda(boolean color, boolean content, Function0 contentDescription, int changed) {
      this.$color = color;
      this.$content = content;
      this.$contentDescription = contentDescription;
   }

   @Override
   public final Object invoke(Object o, Object o1) {
      Composer composer = (Composer) o;
      // The constructor's int is not kept, so the flags come from a bare 1, which sets only the
      // force bit before updateChangedFlags.
      int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
      ComponentsKt.FollowButton(this.$color, this.$content, this.$contentDescription, composer, changedFlags);
      return Unit.INSTANCE;
   }
}
