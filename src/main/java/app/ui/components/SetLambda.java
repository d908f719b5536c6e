/*
 * Holds a Set and, when invoked with a Composer, passes it to
 * CellGridComposables.drawSelectedIcons with flags built from a bare 1. The second invoke argument
 * is ignored.
 */
package app.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.Set;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SetLambda implements Function2 {
   public final int classId;
   public final Set $style;

   public SetLambda(Set style, int changed, int classId) {
      this.classId = classId;
      this.$style = style;
   }

   @Override
   public final Object invoke(Object o, Object o1) {
      int classId = this.classId;
      Composer composer = (Composer) o;
      // Both branches make the same call, so any classId, including values other than 0 and 1,
      // gives the same result.
      switch (classId) {
         case 0: {
            int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
            CellGridComposables.drawSelectedIcons(this.$style, composer, changedFlags);
            return Unit.INSTANCE;
         }
         default: {
            int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
            CellGridComposables.drawSelectedIcons(this.$style, composer, changedFlags);
            return Unit.INSTANCE;
         }
      }
   }
}
