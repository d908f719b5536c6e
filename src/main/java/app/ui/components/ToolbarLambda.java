/*
 * Serves two text calls chosen by classId: TitleMedium for variant 0, and a second text call for
 * variant 1. Both constructors assign every field, but they take the arguments in different
 * orders, so arguments must be matched by type and position to the right constructor. In both
 * variants invoke ignores its second argument.
 */
package app.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ToolbarLambda implements Function2 {
   public final int $changed;
   public final int $changed1;
   public final int $changed$1;
   public final int $changedInstance;
   public final long $color;
   // holds a String for variant 0 and a composable lambda for variant 1
   public final Object $contentDescription;
   public final Modifier $fontSize;
   public final int classId;

   /**
    * Variant 0 takes the four ints first, then the color, the String and the Modifier. The leading
    * ints are positional, so swapping them compiles silently.
    */
   public ToolbarLambda(int changed, int changed1, int changed$1, int changedInstance, long color, String contentDescription, Modifier fontSize) {
      this.classId = 0;
      this.$contentDescription = contentDescription;
      this.$fontSize = fontSize;
      this.$changed = changed;
      this.$changed1 = changed1;
      this.$color = color;
      this.$changed$1 = changed$1;
      this.$changedInstance = changedInstance;
   }

   /**
    * Variant 1 stores a Function2 content value and renders Headline.
    */
   public ToolbarLambda(Modifier fontSize, long color, int changed, int changed1, int changed$1, Function2 contentDescription, int changedInstance) {
      this.classId = 1;
      this.$fontSize = fontSize;
      this.$color = color;
      this.$changed = changed;
      this.$changed1 = changed1;
      this.$changed$1 = changed$1;
      this.$contentDescription = contentDescription;
      this.$changedInstance = changedInstance;
   }

   @Override
   public final Object invoke(Object o, Object o1) {
      switch (this.classId) {
         case 0: {
            // This cast holds because the only constructor that sets classId to 0 takes a String.
            String contentDescription = (String) this.$contentDescription;
            Composer composer = (Composer) o;
            // $changed$1 is the forced word here, while $changed, $changed1 and $changedInstance
            // go to TitleMedium unchanged.
            int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed$1 | 1);
            TypographyTextKt.TitleMedium(contentDescription, this.$fontSize, this.$changed, this.$changed1, this.$color, composer, changedFlags, this.$changedInstance);
            return Unit.INSTANCE;
         }
         default: {
            Function2 content = (Function2) this.$contentDescription;
            Composer composer = (Composer) o;
            // Variant 1 builds the flags from $changedInstance instead.
            int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changedInstance | 1);
            TypographyTextKt.Headline(this.$fontSize, this.$color, content, composer, changedFlags);
            return Unit.INSTANCE;
         }
      }
   }
}
