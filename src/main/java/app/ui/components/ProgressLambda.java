/*
 * Captures the thirteen values passed to ToggleSwitch plus a changed word. When invoked with a
 * Composer, it calls ToggleSwitch with them in constructor order; the second invoke argument is
 * ignored.
 */
package app.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ProgressLambda implements Function2 {
   public final boolean $enabled;
   public final Function1 $min;
   public final float $modifier;
   public final float $onClick;
   public final boolean $strokeWidth;
   public final float $start;
   public final float $style;
   public final Modifier $trackWidth;
   public final long $trackHeight;
   public final float $visible;
   public final long $indicatorWidth;
   public final long $thumbSize;
   public final long $trackColor;

   public ProgressLambda(boolean strokeWidth, Function1 min, Modifier trackWidth, boolean enabled, float visible, float start, float onClick, float modifier, float style, long trackHeight, long indicatorWidth, long thumbSize, long trackColor, int changed) {
      this.$strokeWidth = strokeWidth;
      this.$min = min;
      this.$trackWidth = trackWidth;
      this.$enabled = enabled;
      this.$visible = visible;
      this.$start = start;
      this.$onClick = onClick;
      this.$modifier = modifier;
      this.$style = style;
      this.$trackHeight = trackHeight;
      this.$indicatorWidth = indicatorWidth;
      this.$thumbSize = thumbSize;
      this.$trackColor = trackColor;
      this.$changed = changed;
   }

   /**
    * Declared after the constructor but still assigned there, as a final field must be.
    */
   public final int $changed;

   @Override
   public final Object invoke(Object o, Object o1) {
      Composer composer = (Composer) o;
      int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
      // Five floats ($visible, $start, $onClick, $modifier, $style) and four longs ($trackHeight,
      // $indicatorWidth, $thumbSize, $trackColor) sit side by side in the call, so a reordering
      // among them compiles silently. The two booleans, at positions one and four, are the same.
      // The trailing 0 is fixed and does not depend on any captured value.
      ComponentsKt.ToggleSwitch(this.$strokeWidth, this.$min, this.$trackWidth, this.$enabled, this.$visible, this.$start, this.$onClick, this.$modifier, this.$style, this.$trackHeight, this.$indicatorWidth, this.$thumbSize, this.$trackColor, composer, changedFlags, 0);
      return Unit.INSTANCE;
   }
}
