/*
 * Wraps one WingedPlayButtonWithExtraActionsData and draws it with
 * PlayButtonComposables.drawStyledButton. classId, fixed by whichever constructor ran, picks
 * between two ways of making that call.
 */
package app.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class IconLambda implements Function2 {
   public final int classId;
   public final WingedPlayButtonWithExtraActionsData $start;

   public IconLambda(WingedPlayButtonWithExtraActionsData start) {
      this.classId = 0;
      this.$start = start;
   }

   @Override
   public final Object invoke(Object o, Object o1) {
      int classId = this.classId;
      Composer composer = (Composer) o;
      Integer changedValue = (Integer) o1;
      // Variant 0 reads the changed word from the second invoke argument and may skip. For
      // example, 2 skips when the composer is skipping, while 0 or 3 always draws.
      switch (classId) {
         case 0: {
            int changed = changedValue;
            boolean shouldRender = (changed & 3) != 2;
            int force = changed & 1;
            Composer composerImpl = (Composer) composer;
            if ((shouldRender || !composerImpl.getSkipping())) {
               PlayButtonComposables.drawStyledButton(this.$start, composerImpl, 0);
            } else {
               // nothing changed: skip this group
               composerImpl.skipToGroupEnd();
            }

            return Unit.INSTANCE;
         }
         default: {
            // Variant 1 ignores the second invoke argument and always draws, with flags built from
            // a bare 1.
            int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
            PlayButtonComposables.drawStyledButton(this.$start, composer, changedFlags);
            return Unit.INSTANCE;
         }
      }
   }

   public IconLambda(WingedPlayButtonWithExtraActionsData start, int changed) {
      this.classId = 1;
      this.$start = start;
   }
}
